package app.timetable;

/**
 * Receives progress and completion of resource updates. It is held weakly by the registry.
 */
public interface ResourceListener {
	/**
	 * Notify progress.
	 *
	 * @param counters The progress values, if any.
	 */
	void onProgress(Integer...counters);
	/**
	 * Notify completion.
	 *
	 * @param result The result of the task.
	 */
	void onComplete(boolean result);
}
