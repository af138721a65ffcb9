/*
 * Callback that CalculationTask invokes once its background work on the trips has completed.
 */
package app.timetable;

public interface CalculationsFinishedListener {

	void onCalculationsFinished();
}
