/*
 * Parcelable creator that rebuilds PublicTransportRoute through its Parcel constructor and
 * allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel Creator
 */
final class PublicTransportRouteCreator implements Parcelable.Creator<PublicTransportRoute>
{
	@Override
	public final PublicTransportRoute createFromParcel(final Parcel parcel)
	{
		return new PublicTransportRoute(parcel);
	}

	@Override
	public final PublicTransportRoute[] newArray(final int size)
	{
		return new PublicTransportRoute[size];
	}
}
