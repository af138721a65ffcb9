package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for SharedVehicle, delegating to its Parcel constructor.
 */
final class SharedVehicleCreator implements Parcelable.Creator<SharedVehicle>
{
  public final SharedVehicle createFromParcel(Parcel paramParcel)
  {
    return new SharedVehicle(paramParcel);
  }

  public final SharedVehicle[] newArray(int paramInt)
  {
    return new SharedVehicle[paramInt];
  }
}
