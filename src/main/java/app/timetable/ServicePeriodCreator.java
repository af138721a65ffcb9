/*
 * Parcelable creator that rebuilds a ServicePeriod from a Parcel and allocates ServicePeriod
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ServicePeriodCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new ServicePeriod(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new ServicePeriod[size];
  }

}
