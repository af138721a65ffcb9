/*
 * Parcelable creator that rebuilds a ProviderDomain from a Parcel and allocates ProviderDomain
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class DomainCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new ProviderDomain(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new ProviderDomain[size];
  }

}
