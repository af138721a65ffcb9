/*
 * Parcelable creator that rebuilds a TimetableList from a Parcel and makes typed arrays of it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TimetableListCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		return new TimetableList(source);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new TimetableList[size];
	}
}
