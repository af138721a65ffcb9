/*
 * Parcelable creator that rebuilds a Timetable from a Parcel and allocates Timetable arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TimetableCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new Timetable(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new Timetable[size];
  }

}
