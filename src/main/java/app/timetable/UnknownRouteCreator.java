package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for UnknownRoute; newArray gives a typed array for Parcel array reads.
 */
final class UnknownRouteCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new UnknownRoute(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new UnknownRoute[paramInt];
  }
}
