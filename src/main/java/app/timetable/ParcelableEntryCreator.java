/*
 * Parcelable creator that rebuilds ParcelableEntry through its Parcel constructor and allocates
 * typed ParcelableEntry arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel Creator
 */
final class ParcelableEntryCreator implements Parcelable.Creator<ParcelableEntry>
{
	@Override
	public final ParcelableEntry createFromParcel(final Parcel parcel)
	{
		return new ParcelableEntry(parcel);
	}

	@Override
	public final ParcelableEntry[] newArray(final int size)
	{
		return new ParcelableEntry[size];
	}
}
