/*
 * A transport provider for a shared vehicle, identified by a vehicle id that is parcelled after
 * the superclass fields. Equality adds the vehicle id to the superclass check, so two instances
 * with the same superclass state but different ids are not equal. Every instance reports the same
 * single-entry provider list.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SharedVehicle extends TransportProvider
{
  private static List<String> sharedProviders = ListUtil.listOf(new String[] { "stadtrad" });
  public static final Parcelable.Creator<SharedVehicle> CREATOR = new SharedVehicleCreator();
  private String name;
  private String vehicleId;
  
  public SharedVehicle(Parcel in)
  {
    super(in);
    this.vehicleId = in.readString();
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
  
  public boolean equals(Object o)
  {
    if (o != this)
    {
      if (!super.equals(o)) {
        return false;
      }
      SharedVehicle other = (SharedVehicle)o;
      boolean bool = ObjectUtils.nullSafeEquals(this.vehicleId, other.vehicleId);
      if (!bool) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    // The result is 31 * super.hashCode() plus the id's hash, and a null id counts as 0.
    int i = 31 * super.hashCode();
    return (this.vehicleId == null ? 0 : this.vehicleId.hashCode()) + i;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    // This must stay in step with the Parcel constructor, which reads the id last.
    dest.writeString(this.vehicleId);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
