/*
 * Interface through which a StepManager reports that every step finished or that one failed.
 */
package app.timetable;

public interface ChainCallback {
	void onComplete();
	void onFailed(boolean error);
}
