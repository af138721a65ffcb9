/*
 * Unparcels every NoProvider as the shared TransportProvider.NONE without reading the parcel,
 * which keeps identity equality intact.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel Creator
 */
final class NoProviderCreator implements Parcelable.Creator<TransportProvider>
{
	@Override
	public final TransportProvider createFromParcel(final Parcel parcel)
	{
		return TransportProvider.NONE;
	}

	@Override
	public final TransportProvider[] newArray(final int size)
	{
		return new TransportProvider[size];
	}
}
