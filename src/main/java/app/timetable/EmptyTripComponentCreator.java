/*
 * Turns every parcelled empty component back into the shared TripComponent.EMPTY_COMPONENT without
 * reading the parcel, so comparisons by identity keep working.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyTripComponentCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return TripComponent.EMPTY_COMPONENT;
  }
  
  public final Object[] newArray(int size)
  {
    return new TripComponent[size];
  }
}
