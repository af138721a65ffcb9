package app.timetable;

import java.util.List;

/**
 * Nearby places for a search box and a desired time; EMPTY is the placeholder that reports not
 * real.
 */
public class SurroundingSearch implements RealObject
{
	public static final SurroundingSearch EMPTY = new EmptySurroundingSearch();

	public static void init()
	{
	}

	private int type;
	private DateTime desiredDatetime;
	private SearchBox searchBox;
	private List<Place2> surroundingPoints;

	@Override
	public boolean isReal()
	{
		return true;
	}

	public final List<Place2> getSurroundingPoints()
	{
		// Hands out a copy made by ListUtil.nonNullCopy, so edits to the result leave this search
		// unchanged.
		return ListUtil.nonNullCopy(this.surroundingPoints);
	}

	public final void setSearchBox(final SearchBox value)
	{
		this.searchBox = value;
	}
}
