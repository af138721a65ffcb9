/*
 * Journey that wraps several child journeys and sorts them with TimetableComparator after each add
 * or replacement. Each child's flags field holds its id, so ids stay fixed while sorting moves
 * positions; adjustIndex and adjustIndexReverse translate between the two. Point, datetime,
 * adjustment and domain reads go to the current child, while the matching setters throw. Children
 * are written to and read from a Parcel after the base fields.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimetableList extends Journey
{
	private static final String TAG = TimetableList.class.getSimpleName();

	public static final Parcelable.Creator<TimetableList> CREATOR = new TimetableListCreator();

	final List<Journey> children = new ArrayList<>();

	private transient List<Trip> cachedItems;
	/**
	 * Stays EMPTY until the first child arrives; it is not parceled and is restored as the child
	 * with id 0.
	 */
	private transient Journey current = EMPTY;

	public TimetableList()
	{
	}

	TimetableList(Parcel in)
	{
		super(in);
		List<Journey> list = ListUtil.orEmpty(ParcelUtils.readParcelableList(in, Journey.class.getClassLoader()));
		if (list.size() > 0)
		{
			children.addAll(list);
			// The first child added gets id 0, so current is again the first child added.
			current = findChildById(0 );
			sortChildren();
		}
	}

	public final void addChild(Journey child)
	{
		// The id is the list size before adding, giving 0, 1, 2 and so on.
		child.flags = this.children.size();
		child.parent = this;
		this.children.add(child);
		if (!current.isReal())
			current = child;
		sortChildren();
	}

	@Override
	public final void setPart(Journey replacement, int id)
	{
		// Translates the id into a position; a missing id looks up EMPTY, whose position is
		// normally -1, and then nothing changes.
		final int index = adjustIndexReverse(id);
		if (index >= 0)
		{
			replacement.flags = id;
			replacement.parent = this;
			// The replacement keeps the id and becomes current if the removed child was current.
			if (this.children.remove(index) == current)
				current = replacement;
			this.children.add(index, replacement);
			sortChildren();
		}
	}

	private void sortChildren()
	{
		Collections.sort(children, new TimetableComparator());
	}

	@Override
	public final int adjustIndex(int id)
	{
		return children.get(id ).flags;
	}

	@Override
	public final int adjustIndexReverse(int id)
	{
		return children.indexOf(findChildById(id));
	}

	@Override
	public final void setPoint(Place2 point, int index)
	{
		throw new UnsupportedOperationException("cannot set desired-datetime inside TimetableListWrapper");
	}

	@Override
	public final Place2 getPoint(int index)
	{
		return current.getPoint(index );
	}

	@Override
	public final DateTime getDesiredDatetime()
	{
		return current.getDesiredDatetime();
	}

	@Override
	public final void setDesiredDatetime(DateTime desiredDatetime)
	{
		throw new UnsupportedOperationException("cannot set desired-datetime inside TimetableListWrapper");
	}

	@Override
	public final AdjustmentValues getAdjustments()
	{
		return current.getAdjustments();
	}

	@Override
	public final void setAdjustments(AdjustmentValues adjustments)
	{
		throw new UnsupportedOperationException("cannot set a adjustments inside TimetableListWrapper");
	}

	@Override
	public final boolean hasAdjustments()
	{
		return current.hasAdjustments();
	}

	@Override
	public final List<Trip> getTrips()
	{
		// Built once and reused; it reads children live, so it stays correct after sorting and
		// clearing.
		if (cachedItems != null)
			return cachedItems;
		return cachedItems = new TimetableItemList(this);
	}

	@Override
	public final TripResponse getResponse(int id)
	{
		return getChild(id).getResponse(0);
	}

	@Override
	public final int getCount()
	{
		// Always 0, whatever the number of children; getTrips().size() gives the number of
		// children.
		return 0;
	}

	@Override
	public final Journey getChild(int index)
	{
		// Takes a list position and returns that child's own first child, with its parent set to
		// this list.
		Journey child = children.get(index).getChild(0);
		child.parent = this;
		return child;
	}

	private Journey findChildById(int id)
	{
		for (Journey child : children) {
			if (child.flags == id)
				return child;
		}
		return EMPTY;
	}

	@Override
	public final DomainList getDomainList()
	{
		return current.getDomainList();
	}

	@Override
	public final void setDomainList(DomainList kind)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final List<Place2> getVerifiedPoints(int routeIndex)
	{
		return Collections.emptyList();
	}

	@Override
	public final void clearVerified()
	{
		children.clear();
		current = EMPTY;
	}

	@Override
	public final void reset()
	{
		clearVerified();
	}

	@Override
	public final void copyFrom(Journey source)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		ParcelUtils.writeParcelableList(dest, children, flags);
	}
}
