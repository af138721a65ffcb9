/*
 * Parcelable creator for NamedPoint: it restores each instance through the Parcel constructor and
 * allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NamedPointCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new NamedPoint(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new NamedPoint[size];
  }
}
