/*
 * Creator that ignores the Parcel and returns the shared TransitLine.NULL; newArray allocates
 * NullTransitLine arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullTransitLineCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return TransitLine.NULL;
  }

  public Object[] newArray(final int size)
  {
    return new NullTransitLine[size];
  }

}
