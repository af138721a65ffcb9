/*
 * Null-object Journey held by Journey.EMPTY. It reports isReal false, has no points, trips,
 * children or domains, and answers every getter with a shared or fresh empty value. Setters that
 * would store data throw UnsupportedOperationException, as do copyFrom and setDomainList, while
 * clearVerified and reset do nothing.
 */
package app.timetable;

import java.util.Collections;
import java.util.List;

final class EmptyJourney extends Journey {
    EmptyJourney() {
    }

    @Override
    public final boolean isReal() {
        return false;
    }

    @Override
    public final boolean hasStartAndDestination() {
        return false;
    }

    @Override
    public final void setPoint(Place2 point, int index) {
        // Non-real points such as EMPTY_PLACE are accepted silently, so resetting points works on
        // the empty journey. A null point throws NullPointerException at isReal.
        if (point.isReal()) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final Place2 getPoint(int index) {
        return Place2.EMPTY_PLACE;
    }

    @Override
    public final DateTime getDesiredDatetime() {
        return DateTime.NULL_DATETIME;
    }

    @Override
    public final void setDesiredDatetime(DateTime desiredDatetime) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final AdjustmentValues getAdjustments() {
        // Returns a new AdjustmentValues on each call, so changes made to it are not kept.
        return new AdjustmentValues();
    }

    @Override
    public final void setAdjustments(AdjustmentValues adjustments) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasAdjustments() {
        return false;
    }

    @Override
    public final TripResponse getResponse(int responseIndex) {
        return TripResponse.EMPTY_RESPONSE;
    }

    @Override
    public final List<Place2> getVerifiedPoints(int responseIndex) {
        return Collections.emptyList();
    }

    @Override
    public final void clearVerified() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final Journey getChild(int index) {
        // Every child index returns Journey.EMPTY, which is itself an EmptyJourney.
        return Journey.EMPTY;
    }

    @Override
    public final DomainList getDomainList() {
        return DomainList.EMPTY;
    }

    @Override
    public final void setDomainList(DomainList domainlist) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void copyFrom(Journey timetable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final List<Trip> getTrips() {
        return Collections.emptyList();
    }

    /**
     * Replaces Journey.computeHash, which would hash the three EMPTY_PLACE points, with a constant
     * 0.
     */
    @Override
    public final int computeHash() {
        return 0;
    }
}
