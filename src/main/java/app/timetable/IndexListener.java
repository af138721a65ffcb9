/*
 * Callback that receives a new index value through onIndexChanged.
 */
package app.timetable;

public interface IndexListener {

	void onIndexChanged(int newIndex);
}
