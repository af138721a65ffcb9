package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for MyTaxiMode; newArray gives a typed array for Parcel array reads.
 */
final class MyTaxiModeCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new MyTaxiMode(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new MyTaxiMode[paramInt];
  }
}
