/*
 * Parcelable creator that rebuilds a DataProvider from a Parcel and allocates DataProvider arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class DataProviderCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new DataProvider(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new DataProvider[size];
  }

}
