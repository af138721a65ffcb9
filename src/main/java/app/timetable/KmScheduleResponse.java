/*
 * Holds the schedule results of a journey search as TripResponse entries, plus an optional
 * DomainList of adjustments, on top of EditableJourney state. Null fields stand for empty, because
 * the getters substitute TripResponse.EMPTY_ARRAY and DomainList.EMPTY. KmScheduleList exposes the
 * schedules as Trips, and getChild wraps one index in a ScheduleView. The Parcel constructor must
 * read the fields in exactly the order writeToParcel writes them.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KmScheduleResponse extends EditableJourney
{
	/**
	 * The initializer runs in both constructors, so this view is never parceled; it reads
	 * kmSchedules live rather than holding a copy.
	 */
	private transient KmScheduleList schedulesList = new KmScheduleList(this);
	private int responseId;
	private TripResponse[] kmSchedules;
	private DomainList kmAdjustments;

	public KmScheduleResponse()
	{
	}

	@Override
	public final void clearVerified()
	{
		super.clearVerified();

		// With the schedules dropped, getKmScheduleArray falls back to the empty array and the
		// trip list reports size 0.
		this.kmSchedules = null;
	}

	@Override
	public final void reset()
	{
		super.reset();

		this.kmAdjustments = null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public final List<Trip> getTrips()
	{
		return this.schedulesList;
	}

	public final TripResponse[] getKmScheduleArray()
	{
		return this.kmSchedules == null ? TripResponse.EMPTY_ARRAY : this.kmSchedules;
	}

	@Override
	public final int getCount()
	{
		return 0;
	}

	@Override
	public final Journey getChild(final int index)
	{
		// A new ScheduleView is built on each call, so callers never share child instances.
		final Journey child = new ScheduleView(this, index);
		child.parent = this;

		return child;
	}

	@Override
	public final TripResponse getResponse(final int index)
	{
		final TripResponse[] kmSchedules = this.getKmScheduleArray();

		// Out-of-range indexes, such as -1 or the array length, yield TripResponse.EMPTY_RESPONSE
		// instead of throwing.
		return index < 0 || index >= kmSchedules.length ? TripResponse.EMPTY_RESPONSE : kmSchedules[index];
	}

	@Override
	public final int getWeight()
	{
		// With exactly one schedule the weight is that child's; with zero or several schedules it
		// is the inherited weight.
		return this.getKmScheduleArray().length == 1 ? this.getChild(0).getWeight() : super.getWeight();
	}

	@Override
	public final DomainList getDomainList()
	{
		return this.kmAdjustments == null ? DomainList.EMPTY : this.kmAdjustments;
	}

	@Override
	public final void setDomainList(final DomainList value)
	{
		this.kmAdjustments = value;
	}

	@Override
	public final void copyFrom(final Journey source)
	{
		super.copyFrom(source);

		// Takes whatever the source reports, so a source without adjustments leaves
		// DomainList.EMPTY here rather than null.
		this.kmAdjustments = source.getDomainList();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		super.writeToParcel(dest, flags);

		// The Parcel constructor depends on this order after the superclass data: responseId, then
		// schedules, then adjustments.
		dest.writeInt(this.responseId);
		dest.writeParcelableArray(this.kmSchedules, flags);
		dest.writeParcelable(this.kmAdjustments, flags);
	}

	public static final Parcelable.Creator<KmScheduleResponse> CREATOR = new KmScheduleResponseCreator();

	public KmScheduleResponse(final Parcel in)
	{
		super(in);

		this.responseId = in.readInt();

		final Parcelable[] parcels = in.readParcelableArray(TripResponse.class.getClassLoader());
		if (parcels != null)
		{
			final TripResponse[] values = new TripResponse[parcels.length];
			// arraycopy narrows Parcelable[] to TripResponse[]; a null array leaves kmSchedules
			// null, which the getters read as empty.
			System.arraycopy(parcels, 0, values, 0, parcels.length);

			this.kmSchedules = values;
		}

		this.kmAdjustments = in.readParcelable(DomainList.class.getClassLoader());
	}
}
