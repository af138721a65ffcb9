package app.timetable;

/**
 * Rectangle given by a top-left and a bottom-right position.
 */
public class SearchBox implements RealObject
{
	static
	{
		new EmptySearchBox();
	}

	private Position topLeft;
	private Position bottomRight;

	@Override
	public boolean isReal()
	{
		return true;
	}

	private SearchBox(final Position topLeft, final Position bottomRight)
	{
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	public SearchBox()
	{
	}

	public SearchBox(final BoundingBox bounds)
	{
		// Top-left is (minLon, maxLat); the bottom-right is built from maxLon and minLon.
		this(new Position(bounds.minLon, bounds.maxLat), new Position(bounds.maxLon, bounds.minLon));
	}
}
