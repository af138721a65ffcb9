package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for StationPoint; newArray gives a typed array for Parcel array reads.
 */
final class StationPointCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new StationPoint(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new StationPoint[paramInt];
  }
}
