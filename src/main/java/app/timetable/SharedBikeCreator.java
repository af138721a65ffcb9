package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for SharedBike; newArray gives a typed array for Parcel array reads.
 */
final class SharedBikeCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new SharedBike(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new SharedBike[paramInt];
  }
}
