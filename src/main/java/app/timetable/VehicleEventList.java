/*
 * Wraps a list of Segment events, parcelled as a single list. EMPTY is a non-real sentinel that
 * holds an empty list.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * A list of vehicle events.
 */
public class VehicleEventList implements Parcelable, RealObject {

	public static final VehicleEventList EMPTY = new EmptyVehicleEventList(
			Collections.<Segment> emptyList());

	private List<Segment> events;
	
	public VehicleEventList() {
		
	}

	public VehicleEventList(List<Segment> events) {
		this.events = events;
	}

	public final List<Segment> getEvents() {
		// Returns the stored list itself, which is null after the no-arg constructor.
		return events;
	}
	
	/*
	 * RealObject
	 */
	@Override
	public boolean isReal() {
		return true;
	}

	/*
	 * Android Parcelable
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The only parcel content is this list, matching the single read in the Parcel
		// constructor.
		ParcelUtils.writeParcelableList(dest, events, flags);
	}

	public VehicleEventList(Parcel source) {
		events = ParcelUtils.readParcelableList(source, Segment.class.getClassLoader());
	}

	public static final Parcelable.Creator<VehicleEventList> CREATOR = new TransitStopCreator();

}
