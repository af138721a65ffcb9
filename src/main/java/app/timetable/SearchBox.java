/*
 * Rectangular search area stored as a top-left and a bottom-right GeoPoint. It is built from a
 * BoundingBox, or left unset by the no-argument constructor; EmptySearchBox overrides isReal to
 * mark a placeholder.
 */
package app.timetable;

public class SearchBox implements RealObject
{
	static
	{
		new EmptySearchBox();
	}

	private GeoPoint topLeft;
	private GeoPoint bottomRight;

	@Override
	public boolean isReal()
	{
		return true;
	}

	private SearchBox(final GeoPoint topLeft, final GeoPoint bottomRight)
	{
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	public SearchBox()
	{
	}

	public SearchBox(final BoundingBox bounds)
	{
		// Top-left is (minLon, maxLat); the bottom-right is (maxLon, minLat).
		this(new GeoPoint(bounds.minLon, bounds.maxLat), new GeoPoint(bounds.maxLon, bounds.minLat));
	}
}
