/*
 * Parcelable creator that rebuilds each StationRecord through its Parcel constructor and makes
 * StationRecord arrays of the requested size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class StationRecordCreator implements Parcelable.Creator<StationRecord>
{
  public final StationRecord createFromParcel(Parcel parcel)
  {
    return new StationRecord(parcel);
  }

  public final StationRecord[] newArray(int size)
  {
    return new StationRecord[size];
  }
}
