/*
 * Unparcels every empty trip as the shared Trip.EMPTY instance and reads no data, which matches
 * EmptyTrip writing nothing.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyTripCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return Trip.EMPTY;
  }
  
  public final Object[] newArray(int size)
  {
    return new Trip[size];
  }
}
