/*
 * Pairs a vehicle event (a Segment) with its public transport route and a cancelled flag. Getters
 * substitute Segment.NULL_SEGMENT and MapSegment.EMPTY_SEGMENT for missing values, and equality
 * compares all three fields.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle event together with its route.
 */
public class StationEvent implements Parcelable {

	private Segment vehicleEvent;
	private PublicTransportRoute route;
	private boolean cancelled;

	public StationEvent() {
		
	}

	public final Segment getVehicleEvent() {
		return this.vehicleEvent == null ? Segment.NULL_SEGMENT : this.vehicleEvent;
	}

	public final MapSegment getRoute() {
		return this.route == null ? MapSegment.EMPTY_SEGMENT : this.route;
	}

	public final boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o == null || !(getClass() == o.getClass())) {
			return false;
		}

		StationEvent other = (StationEvent) o;
		if (!ObjectUtils.nullSafeEquals(this.vehicleEvent, other.vehicleEvent))
			return false;
		if (!ObjectUtils.nullSafeEquals(this.route, other.route))
			return false;
		if (this.cancelled != other.cancelled)
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// cancelled is left out of the hash; equal objects still hash equal because equals also
		// requires matching events and routes.
		return 31 * (31 + (this.vehicleEvent == null ? 0 : this.vehicleEvent.hashCode())) + (this.route == null ? 0 : this.route.hashCode());
	}
	
	//********** PARCEL SUPPORT **********
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Event then route, each written with its class so the Parcel constructor can read them
		// back in the same order.
		dest.writeParcelable(this.vehicleEvent, flags);
		dest.writeParcelable(this.route, flags);
	}
	
	public StationEvent(Parcel source) {
		this.vehicleEvent = (Segment) source.readParcelable(Location2.class.getClassLoader());
		this.route = (PublicTransportRoute) source.readParcelable(PublicTransportRoute.class.getClassLoader());
	}
	
	public static Parcelable.Creator<StationEvent> CREATOR = new StationEventCreator();

}
