/*
 * A station place that can carry a list of offline map files. The list is stored as given,
 * possibly null, can be replaced through setStationMaps, and is parcelled after the Place2 fields
 * through ParcelUtils. Equality and hashing come from Place2, and the map list plays no part in
 * either.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StationPoint extends Place2
{
  public static final Parcelable.Creator<StationPoint> CREATOR = new StationPointCreator();
  private List<OfflineMapFile> stationMaps;
  
  public StationPoint()
  {
    this(null, null, null, null);
  }
  
  public StationPoint(String id, String name, String region, GeoPoint geoPosition)
  {
    this(id, name, region, geoPosition, null);
  }
  
  public StationPoint(String id, String name, String region, GeoPoint geoPosition, List<OfflineMapFile> stationMaps)
  {
    super(id, name, region, geoPosition);
    this.stationMaps = stationMaps;
  }
  
  public StationPoint(Parcel in)
  {
    super(in);
    // This reads the list written last by writeToParcel, so the two orders have to match.
    this.stationMaps = ParcelUtils.readParcelableList(in, OfflineMapFile.class.getClassLoader());
  }
  
  public int getTypeId()
  {
    return 0;
  }
  
  public final void setStationMaps(List<OfflineMapFile> stationMaps)
  {
    this.stationMaps = stationMaps;
  }
  
  public final List<OfflineMapFile> getStationMaps()
  {
    return this.stationMaps;
  }
  
  public boolean equals(Object o)
  {
    if (o != this)
    {
      if (!super.equals(o)) {
        return false;
      }
      StationPoint other = (StationPoint)o;
      // hashCode delegates to Place2, so this check, like the one above it, looks only at Place2
      // state.
      if (hashCode() != other.hashCode()) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    return super.hashCode();
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    ParcelUtils.writeParcelableList(dest, this.stationMaps, flags);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
