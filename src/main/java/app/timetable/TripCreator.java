package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for Trip; newArray gives a typed array for Parcel array reads.
 */
final class TripCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Trip(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new Trip[paramInt];
  }
}
