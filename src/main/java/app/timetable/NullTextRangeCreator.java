package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullTextRangeCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    // Returns the shared placeholder and reads nothing.
    return TextRange.NULL;
  }

  public Object[] newArray(final int size)
  {
    return new TextRange[size];
  }

}
