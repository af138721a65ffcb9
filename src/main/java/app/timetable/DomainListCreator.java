/*
 * Parcelable creator that rebuilds a DomainList from a Parcel and allocates DomainList arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class DomainListCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new DomainList(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new DomainList[size];
  }

}
