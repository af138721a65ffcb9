package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Shared vehicle identified by vehicleId; name is not parcelled and is absent after unparcelling.
 */
public class SharedVehicle extends TransportProvider
{
  private static List<String> sharedProviders = ListUtil.listOf(new String[] { "stadtrad" });
  public static final Parcelable.Creator<SharedVehicle> CREATOR = new SharedVehicleCreator();
  private String name;
  private String vehicleId;
  
  public SharedVehicle(Parcel paramParcel)
  {
    super(paramParcel);
    // Must stay after the superclass read, as writeToParcel writes the id last.
    this.vehicleId = paramParcel.readString();
  }
  
  public final boolean isReal()
  {
    return true;
  }
  
  public final int getType()
  {
    return 5;
  }
  
  public final int getKind()
  {
    return 6;
  }
  
  public final List<String> getProviderNames()
  {
    return sharedProviders;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public String toString()
  {
    return getClass().getSimpleName() + "{id=" + this.vehicleId + " name=" + this.name + "}";
  }
  
  /**
   * Relies on super.equals to reject null and other types before the cast; then only vehicleId is
   * compared, not name.
   */
  public boolean equals(Object paramObject)
  {
    if (paramObject != this)
    {
      if (!super.equals(paramObject)) {
        return false;
      }
      SharedVehicle localSharedVehicle = (SharedVehicle)paramObject;
      boolean bool = ObjectUtils.nullSafeEquals(this.vehicleId, localSharedVehicle.vehicleId);
      if (!bool) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    // Combines the superclass hash with vehicleId, a null id counting as 0, e.g. super 2 and id
    // hash 5 give 67.
    int i = 31 * super.hashCode();
    return (this.vehicleId == null ? 0 : this.vehicleId.hashCode()) + i;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeString(this.vehicleId);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
