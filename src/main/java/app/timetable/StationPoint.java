package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Place with an optional list of offline station maps carried through parcels.
 */
public class StationPoint extends Place2
{
  public static final Parcelable.Creator<StationPoint> CREATOR = new StationPointCreator();
  private List<OfflineMapFile> stationMaps;
  
  public StationPoint()
  {
    // Every field may be null, including the map list.
    this(null, null, null, null);
  }
  
  public StationPoint(String paramString1, String paramString2, String paramString3, GeoPoint paramGeoPoint)
  {
    this(paramString1, paramString2, paramString3, paramGeoPoint, null);
  }
  
  public StationPoint(String paramString1, String paramString2, String paramString3, GeoPoint paramGeoPoint, List<OfflineMapFile> paramList)
  {
    super(paramString1, paramString2, paramString3, paramGeoPoint);
    this.stationMaps = paramList;
  }
  
  public StationPoint(Parcel paramParcel)
  {
    super(paramParcel);
    // List read after the Place2 fields, mirroring writeToParcel.
    this.stationMaps = ParcelUtils.readParcelableList(paramParcel, OfflineMapFile.class.getClassLoader());
  }
  
  public int getTypeId()
  {
    return 0;
  }
  
  public final void setStationMaps(List<OfflineMapFile> paramList)
  {
    this.stationMaps = paramList;
  }
  
  public final List<OfflineMapFile> getStationMaps()
  {
    return this.stationMaps;
  }
  
  /**
   * After super.equals, only hash codes are compared, and hashCode ignores stationMaps, so two
   * points differing only in maps are equal.
   */
  public boolean equals(Object paramObject)
  {
    if (paramObject != this)
    {
      if (!super.equals(paramObject)) {
        return false;
      }
      StationPoint localStationPoint = (StationPoint)paramObject;
      if (hashCode() != localStationPoint.hashCode()) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    return super.hashCode();
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    ParcelUtils.writeParcelableList(paramParcel, this.stationMaps, paramInt);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
