/*
 * Parcelable creator for MyTaxiMode: it restores each instance through the Parcel constructor and
 * allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class MyTaxiModeCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new MyTaxiMode(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new MyTaxiMode[size];
  }
}
