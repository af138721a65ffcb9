/*
 * Parcelable creator that rebuilds a VehicleEventList from a Parcel and allocates VehicleEventList
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TransitStopCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new VehicleEventList(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new VehicleEventList[size];
  }

}
