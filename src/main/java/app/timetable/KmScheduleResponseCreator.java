/*
 * Parcelable creator that rebuilds KmScheduleResponse through its Parcel constructor and allocates
 * typed arrays for it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel Creator
 */
final class KmScheduleResponseCreator implements Parcelable.Creator<KmScheduleResponse>
{
	@Override
	public final KmScheduleResponse createFromParcel(final Parcel parcel)
	{
		return new KmScheduleResponse(parcel);
	}

	@Override
	public final KmScheduleResponse[] newArray(final int size)
	{
		return new KmScheduleResponse[size];
	}
}
