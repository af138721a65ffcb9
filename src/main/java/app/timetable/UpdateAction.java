package app.timetable;

/**
 * A unit of work run in the background by ManifestUpdateTask.
 */
public interface UpdateAction {

	/**
	 * Perform update action
	 *
	 * @return The result of the update.
	 */
	boolean performUpdate();
}
