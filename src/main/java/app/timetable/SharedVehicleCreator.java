/*
 * Rebuilds SharedVehicle objects from a parcel and makes typed arrays for the platform's
 * Parcelable machinery.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedVehicleCreator implements Parcelable.Creator<SharedVehicle>
{
  public final SharedVehicle createFromParcel(Parcel parcel)
  {
    return new SharedVehicle(parcel);
  }

  public final SharedVehicle[] newArray(int size)
  {
    return new SharedVehicle[size];
  }
}
