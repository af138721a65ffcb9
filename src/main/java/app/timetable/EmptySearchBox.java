/*
 * SearchBox variant whose isReal returns false, marking a placeholder search box.
 */
package app.timetable;

final class EmptySearchBox extends SearchBox
{
	@Override
	public final boolean isReal()
	{
		return false;
	}
}
