/*
 * A Journey view of one schedule inside a KmScheduleResponse, selected by index. Points,
 * date-time, adjustments, verified points and the has-checks are forwarded to the wrapped
 * response, while trips, the response and the count come from the schedule at the stored index.
 * Setting a point, domain list or part, and copying from another journey, all throw
 * UnsupportedOperationException. The view has no children and an empty domain list. Parcelling
 * writes Journey's state, then the wrapped response, then the index.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ScheduleView extends Journey
{
    public final static Parcelable.Creator<ScheduleView> CREATOR = new ScheduleViewCreator();

    private final KmScheduleResponse mTimetable;

    private int mScheduleIndex;

    public ScheduleView(KmScheduleResponse aTimetable, int aIndex)
    {
        // A null response is rejected at once; the index is stored without any check.
        if (aTimetable == null) { throw new NullPointerException(); }

        mTimetable = aTimetable;
        mScheduleIndex = aIndex;
    }

    @Override
    public final void setPoint(Place2 aPoint, int aResId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Place2 getPoint(int aIndex)
    {
        return mTimetable.getPoint(aIndex);
    }

    @Override
    public final boolean hasStartAndDestination()
    {
        return mTimetable.hasStartAndDestination();
    }


    @Override
    public final DateTime getDesiredDatetime()
    {
        return mTimetable.getDesiredDatetime();
    }

    @Override
    public final void setDesiredDatetime(DateTime aTimestamp)
    {
        // Changes the wrapped response itself, not state held by this view.
        mTimetable.setDesiredDatetime(aTimestamp);
    }


    @Override
    public final AdjustmentValues getAdjustments()
    {
        return mTimetable.getAdjustments();
    }

    @Override
    public final void setAdjustments(AdjustmentValues aLimits)
    {
        mTimetable.setAdjustments(aLimits);
    }

    @Override
    public final List<Trip> getTrips()
    {
        return mTimetable.getResponse(mScheduleIndex).getTrips();
    }


    /**
     * The index argument is ignored and the schedule at mScheduleIndex is always returned.
     */
    @Override
    public final TripResponse getResponse(int index)
    {
        return mTimetable.getResponse(mScheduleIndex);
    }

    @Override
    public final Journey getChild(int index)
    {
        // Has no child journeys.
        return null;
    }

    @Override
    public final List<Place2> getVerifiedPoints(int index) {
        return mTimetable.getVerifiedPoints(index);
    }

    @Override
    public final void clearVerified()
    {
        mTimetable.clearVerified();
    }

    @Override
    public final void reset()
    {
        // Reset only clears the verified points on the wrapped response.
        mTimetable.clearVerified();
    }

    @Override
    public final int getCount() {
        // The count is the domain value of the selected schedule's response.
        return mTimetable.getResponse(mScheduleIndex).getDomain();
    }


    @Override
    public final DomainList getDomainList() {
        return DomainList.EMPTY;
    }

    @Override
    public final void setDomainList(DomainList kind) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setPart(Journey child, int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void copyFrom(Journey source) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasAdjustments() {
        return mTimetable.hasAdjustments();
    }

    // PARCELABLE
    //--------------------------------------------------------------------------

    public ScheduleView(Parcel in) {
        super(in);
        // Read after Journey's state, matching the order writeToParcel uses: response first, then
        // index.
        mTimetable = in.readParcelable(KmScheduleResponse.class.getClassLoader());
        mScheduleIndex = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeParcelable(mTimetable, flags);
        out.writeInt(mScheduleIndex);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }
}
