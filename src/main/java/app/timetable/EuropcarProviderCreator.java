/*
 * Parcelable creator that rebuilds a EuropcarProvider from a Parcel and allocates EuropcarProvider
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EuropcarProviderCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new EuropcarProvider(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new EuropcarProvider[size];
  }

}
