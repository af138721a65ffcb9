package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for Location2; newArray gives a typed array for Parcel array reads.
 */
final class LocationCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Location2(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new Location2[paramInt];
  }
}
