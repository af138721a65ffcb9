/*
 * Interface through which a ProcessStep reports to its manager: completion, or a result that
 * aborts.
 */
package app.timetable;

interface StepListener {
	void onComplete();
	void onResult(boolean error);
}
