/*
 * Sentinel behind VehicleEventList.EMPTY that reports itself as not real; its events list comes
 * from the caller.
 */
package app.timetable;

import java.util.List;

final class EmptyVehicleEventList extends VehicleEventList {
	EmptyVehicleEventList(List events) {
		super(events);
	}

	@Override
	public final boolean isReal() {
		return false;
	}
}
