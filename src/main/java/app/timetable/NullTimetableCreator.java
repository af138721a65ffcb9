package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullTimetableCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    // Returns the shared placeholder and reads nothing.
    return Timetable.NULL;
  }

  public Object[] newArray(final int size)
  {
    return new Timetable[size];
  }

}
