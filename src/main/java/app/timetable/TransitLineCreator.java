/*
 * Parcelable creator that rebuilds a TransitLine from a Parcel and allocates TransitLine arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TransitLineCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new TransitLine(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new TransitLine[size];
  }

}
