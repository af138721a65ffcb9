package app.timetable;

/**
 * Callback that Setting.setValue calls after a new value has been stored.
 */
public interface SettingObserver {
	public abstract void onSettingChanged(Setting setting);
}
