package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for StationRecord; the reading itself is done by StationRecord's Parcel
 * constructor.
 */
final class StationRecordCreator implements Parcelable.Creator<StationRecord>
{
  public final StationRecord createFromParcel(Parcel paramParcel)
  {
    return new StationRecord(paramParcel);
  }

  public final StationRecord[] newArray(int paramInt)
  {
    return new StationRecord[paramInt];
  }
}
