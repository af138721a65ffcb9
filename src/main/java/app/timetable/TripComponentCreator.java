package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for TripComponent; newArray gives a typed array for Parcel array reads.
 */
final class TripComponentCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new TripComponent(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new TripComponent[paramInt];
  }
}
