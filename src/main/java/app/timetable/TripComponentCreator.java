/*
 * Parcelable creator for TripComponent: it restores each instance through the Parcel constructor
 * and allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TripComponentCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new TripComponent(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new TripComponent[size];
  }
}
