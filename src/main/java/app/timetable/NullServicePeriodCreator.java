package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullServicePeriodCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    // Returns the shared placeholder and reads nothing.
    return ServicePeriod.NULL;
  }

  public Object[] newArray(final int size)
  {
    return new ServicePeriod[size];
  }

}
