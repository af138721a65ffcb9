package app.timetable;

/**
 * Listens to the settings store: a change of the stored settings reloads the server list from
 * them.
 */
public class SettingsListener {

    public void onSettingsChanged() {
        // notifyChanged runs TransitConfig.refresh before this, so the cache rebuild sees the
        // refreshed configuration.
        Clock.getInstance().initCache();
    }
}
