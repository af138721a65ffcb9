/*
 * Parcelable creator for StationPoint: it restores each instance through the Parcel constructor
 * and allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class StationPointCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new StationPoint(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new StationPoint[size];
  }
}
