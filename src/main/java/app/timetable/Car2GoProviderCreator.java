/*
 * Parcelable creator that rebuilds a Car2GoProvider from a Parcel and allocates Car2GoProvider
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class Car2GoProviderCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new Car2GoProvider(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new Car2GoProvider[size];
  }

}
