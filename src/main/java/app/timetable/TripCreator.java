/*
 * Parcelable creator that rebuilds trips through Trip's Parcel constructor and allocates Trip
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TripCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new Trip(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new Trip[size];
  }
}
