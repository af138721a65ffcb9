package app.timetable;

/**
 * Receives a result together with its associated request tag.
 *
 * @param <T> type of the result
 * @param <TAG> type of the additional request information
 */
public interface ResultCallback2<T, TAG> {
	/**
	 * Called with the loaded result and the tag given with the request.
	 */
	void onResult(T result, TAG tag);
}
