/*
 * An editable journey that holds a flat list of trips and a response id, with a count of 1, no
 * children and an empty domain list. getTrips exposes the trips read-only, clearVerified drops
 * them before the parent clears its own state, and parcelling appends the response id and trips
 * after the parent's data.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class TripList extends EditableJourney
{
    public final static Parcelable.Creator<TripList> CREATOR = new TripListCreator();

    private int responseId;
    private List<Trip> trips;

    @Override
    public final Journey getChild(int index)
    {
        return null;
    }

    public TripList() {}

    @Override
    public final List<Trip> getTrips()
    {
        // An unmodifiable view of the stored list; a null list gives an empty one.
        return trips == null ? Collections.<Trip>emptyList() : Collections.unmodifiableList(trips);
    }

    @Override
    public final void clearVerified()
    {
        // Replaced with the immutable empty list instead of being cleared, so the old list object
        // itself is not modified.
        trips = Collections.emptyList();
        super.clearVerified();
    }

    @Override
    public final void reset()
    {
        super.reset();
    }

    @Override
    public final TripResponse getResponse(int index)
    {
        return TripResponse.EMPTY_RESPONSE;
    }

    @Override
    public final int getCount()
    {
        return 1;
    }

    @Override
    public final DomainList getDomainList()
    {
        return DomainList.EMPTY;
    }

    @Override
    public final void setDomainList(DomainList aContent)
    {
        // Only a domain list that is not real is accepted, and then nothing happens; a real one
        // throws.
        if (aContent.isReal())
        {
            throw new UnsupportedOperationException();
        }
    }


    // PARCELABLE
    //---------------------------------------------------------------------------------------------

    public TripList(Parcel in)
    {
        super(in);

        responseId = in.readInt();
        // Read after the parent's data, in the order writeToParcel writes: response id, then
        // trips.
        trips = ParcelUtils.readParcelableList(in, Trip.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(responseId);
        ParcelUtils.writeParcelableList(dest, trips, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
