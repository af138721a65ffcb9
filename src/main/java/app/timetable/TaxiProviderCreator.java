/*
 * Parcelable creator that rebuilds TaxiProvider through its Parcel constructor, which reads the
 * provider code.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel Creator
 */
final class TaxiProviderCreator implements Parcelable.Creator<TaxiProvider>
{
	@Override
	public final TaxiProvider createFromParcel(final Parcel parcel)
	{
		return new TaxiProvider(parcel);
	}

	@Override
	public final TaxiProvider[] newArray(final int size)
	{
		return new TaxiProvider[size];
	}
}
