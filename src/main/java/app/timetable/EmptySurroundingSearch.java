/*
 * SurroundingSearch variant whose isReal returns false; SurroundingSearch.EMPTY holds one
 * instance.
 */
package app.timetable;

final class EmptySurroundingSearch extends SurroundingSearch
{
	@Override
	public final boolean isReal()
	{
		return false;
	}
}
