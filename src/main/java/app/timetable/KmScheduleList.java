/*
 * Read-only List view over a KmScheduleResponse's schedules that maps each TripResponse to its
 * overview Trip. It reads the owner's array on every call, so it follows later changes to the
 * schedules.
 */
package app.timetable;

import java.util.AbstractList;
import java.util.RandomAccess;

final class KmScheduleList extends AbstractList<Trip> implements RandomAccess
{
	final KmScheduleResponse owner;

	KmScheduleList(final KmScheduleResponse owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final Trip get(final int location)
	{
		return this.owner.getKmScheduleArray()[location].getOverview();
	}

	@Override
	public final int size()
	{
		return this.owner.getKmScheduleArray().length;
	}
}
