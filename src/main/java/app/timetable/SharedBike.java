/*
 * A place for a shared-bike station whose provider comes from an attached Station record. The
 * provider code selects the product code and the default tag list, and code 2 also selects a short
 * name with the station id appended. When no station is attached, getStation falls back to
 * Station.unknownStation instead of returning null.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class SharedBike extends Place2
{
  private static final List<String> stadtradProviders = ListUtil.listOf(new String[] { "stadtrad" });
  private static final List<String> nextbikeProviders = ListUtil.listOf(new String[] { "nextbike" });
  public static final Parcelable.Creator<SharedBike> CREATOR = new SharedBikeCreator();
  private Station info;
  
  public SharedBike() {}
  
  public SharedBike(Parcel in)
  {
    super(in);
    this.info = ((Station)in.readParcelable(Station.class.getClassLoader()));
  }
  
  public final Station getStation()
  {
    if (this.info == null) {
      return Station.unknownStation;
    }
    return this.info;
  }
  
  public final int getDomainId()
  {
    return 6;
  }
  
  public final int getProductCode()
  {
    return getStation().getProviderCode();
  }
  
  public final int getTypeId()
  {
    return 11;
  }
  
  public final String getShortName()
  {
    // Example: the name "Park" with station id 17 gives "Park (Station 17)".
    if (getStation().getProviderCode() == 2) {
      return getName() + " (Station " + getStation().getStationId() + ")";
    }
    return super.getShortName();
  }
  
  public final List<String> getDefaultTags()
  {
    // Codes 1 and 2 each map to a fixed one-element provider list, and any other code gets an
    // empty list.
    switch (getStation().getProviderCode())
    {
    case 1: 
      return stadtradProviders;
    case 2: 
      return nextbikeProviders;
    }
    return Collections.emptyList();
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.info, flags);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
