package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry without fields of its own; it writes nothing to the parcel.
 */
final class ParcelableEntry implements Parcelable
{
	public static final Parcelable.Creator<ParcelableEntry> CREATOR = new ParcelableEntryCreator();

	/**
	 * Reads nothing, matching writeToParcel, so the parcel position is unchanged for whatever
	 * follows.
	 */
	ParcelableEntry(final Parcel parcel)
	{
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags)
	{
	}
}
