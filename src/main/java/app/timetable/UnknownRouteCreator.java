/*
 * Parcelable creator for UnknownRoute: it restores each instance through the Parcel constructor
 * and allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class UnknownRouteCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new UnknownRoute(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new UnknownRoute[size];
  }
}
