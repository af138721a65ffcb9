/*
 * Parcelable creator for Location2: it rebuilds each instance through the Parcel constructor and
 * allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new Location2(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new Location2[size];
  }
}
