package app.timetable;

/**
 * Registered strongly, so each listener must be removed to be released.
 */
public interface ResourceChangeListener {
	
	/**
	 * Called when the manifest is changed.
	 */
	void onChanged();
	
}
