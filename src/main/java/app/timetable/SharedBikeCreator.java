/*
 * Parcelable creator for SharedBike: it restores each instance through the Parcel constructor and
 * allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedBikeCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new SharedBike(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new SharedBike[size];
  }
}
