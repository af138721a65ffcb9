/*
 * Holds the outcome of a connection query and carries it across Android parcels: a desired
 * date-time, station events, adjustment values, verified and nearby place lists, a selected point
 * and a response id. The no-arg constructor starts with empty lists, a fresh AdjustmentValues and
 * the current DateTime. clear() empties the three lists but keeps point, time, adjustments and
 * response id. For a null point or adjustments field, the getters return Place2.EMPTY_PLACE or a
 * new AdjustmentValues. writeToParcel and the Parcel constructor share one field order, and
 * ConnectionResultCreator rebuilds instances from it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionResult implements Parcelable {

	private DateTime desiredDatetime;
	private List<StationEvent> stationEvents;

	private AdjustmentValues adjustments;

	private List<Place2> verifiedPoints;
	private List<Place2> nearbyPoints;

	private Place2 point;
	/**
	 * In the shown code responseId is only filled from a parcel; both other constructors leave it
	 * null.
	 */
	private String responseId;

	public ConnectionResult() {
		this(new DateTime());
	}

	private ConnectionResult(DateTime desiredDatetime) {
		this.responseId = null;
		this.point = null;
		this.desiredDatetime = desiredDatetime;
		this.adjustments = new AdjustmentValues();
		this.stationEvents = new ArrayList<StationEvent>();
		this.verifiedPoints = new ArrayList<Place2>();
		this.nearbyPoints = new ArrayList<Place2>();
	}

	public final void setPoint(Place2 point) {
		this.point = point;
	}

	public final void setAdjustments(AdjustmentValues adjustments) {
		this.adjustments = adjustments;
	}

	public final Place2 getPoint() {
		return this.point == null ? Place2.EMPTY_PLACE : this.point;
	}

	public final DateTime getDesiredDatetime() {
		return this.desiredDatetime;
	}

	public final List<StationEvent> getStationEvents() {
		// Goes through ListUtil.nonNullCopy, while getVerifiedPoints returns the field itself, so
		// callers' changes to that list reach this object.
		return ListUtil.nonNullCopy(this.stationEvents);
	}

	public final List<Place2> getVerifiedPoints() {
		return this.verifiedPoints;
	}

	public final void setDesiredDatetime(DateTime desiredDatetime) {
		this.desiredDatetime = desiredDatetime;
	}

	public final void clear() {
		this.stationEvents.clear();
		this.verifiedPoints.clear();
		this.nearbyPoints.clear();
	}

	public final AdjustmentValues getAdjustments() {
		// Covers a null left by setAdjustments(null) or by a parcel that held none, and caches the
		// new instance so later calls return the same object.
		if (this.adjustments == null) {
			AdjustmentValues adjustments = new AdjustmentValues();
			this.adjustments = adjustments;
			return adjustments;
		} else {
			return this.adjustments;
		}
	}

	public final boolean hasNamedPoint() {
		Place2 point = this.point;
		// instanceof also rejects a null point, so an unset point is never named; a StationPoint
		// qualifies with either a non-empty name or a point id.
		return point instanceof StationPoint
				&& (point.getName().length() > 0 || point.hasPointId());
	}

	// ********** PARCEL SUPPORT **********
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in exactly this order; reordering or inserting a write
		// shifts every later read.
		dest.writeString(this.responseId);
		dest.writeParcelable(this.point, flags);
		dest.writeParcelable(this.desiredDatetime, flags);
		dest.writeParcelable(this.adjustments, flags);
		ParcelUtils.writeParcelableList(dest, this.stationEvents, flags);
		ParcelUtils.writeParcelableList(dest, this.verifiedPoints, flags);
		ParcelUtils.writeParcelableList(dest, this.nearbyPoints, flags);
	}

	public ConnectionResult(Parcel source) {
		this.responseId = source.readString();
		this.point = source.readParcelable(Place2.class.getClassLoader());
		this.desiredDatetime = (DateTime) source.readParcelable(DateTime.class
				.getClassLoader());
		this.adjustments = (AdjustmentValues) source
				.readParcelable(AdjustmentValues.class.getClassLoader());
		this.stationEvents = ParcelUtils.readParcelableList(source, StationEvent.class.getClassLoader());
		this.verifiedPoints = ParcelUtils.readParcelableList(source, Place2.class.getClassLoader());
		this.nearbyPoints = ParcelUtils.readParcelableList(source, Place2.class.getClassLoader());
	}

	public static final Parcelable.Creator<ConnectionResult> CREATOR = new ConnectionResultCreator();
}
