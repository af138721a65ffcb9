/*
 * Receives the position of an item the user selected.
 */
package app.timetable;

public interface IndexCallback {
	public void onItemSelected(final int position);

}
