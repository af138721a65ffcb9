package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for NamedPoint; newArray gives a typed array for Parcel array reads.
 */
final class NamedPointCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new NamedPoint(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new NamedPoint[paramInt];
  }
}
