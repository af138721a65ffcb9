package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One leg of a trip from start to destination over a route, with flags and reports.
 */
public class TripComponent
  implements Parcelable, RealObject
{
  public static final TripComponent EMPTY_COMPONENT = new EmptyTripComponent(Segment.NULL_SEGMENT, Segment.NULL_SEGMENT, MapSegment.EMPTY_SEGMENT);
  public static final Parcelable.Creator<TripComponent> CREATOR = new TripComponentCreator();
  private List<Report> reports;
  private MapSegment route;
  private Segment destination;
  private boolean dontChange;
  private boolean securedChangeover;
  private Segment start;
  
  TripComponent(Segment paramSegment1, Segment paramSegment2, MapSegment paramMapSegment)
  {
    this.start = paramSegment1;
    this.destination = paramSegment2;
    this.route = paramMapSegment;
    this.securedChangeover = false;
    this.dontChange = false;
  }
  
  public TripComponent() {}
  
  public TripComponent(Parcel paramParcel)
  {
    this.start = ((Segment)paramParcel.readParcelable(Segment.class.getClassLoader()));
    this.destination = ((Segment)paramParcel.readParcelable(Segment.class.getClassLoader()));
    this.route = ((MapSegment)paramParcel.readParcelable(MapSegment.class.getClassLoader()));
    // bit 0: secured changeover, bit 1: don't change
    int i = paramParcel.readInt();
    // Flags are packed into one int: bit 0 secured changeover, bit 1 don't change; e.g. both set
    // gives 3.
    this.securedChangeover = ((i & 0x1) != 0);
    this.dontChange = ((i & 0x2) != 0);
    // Reports come last, after the flags int, as in writeToParcel.
    this.reports = ParcelUtils.readParcelableList(paramParcel, Report.class.getClassLoader());
  }
  
  public final Segment getStart()
  {
    return getPoint(0);
  }
  
  public final Segment getDestination()
  {
    return getPoint(-1);
  }
  
  public final List<Report> getReports()
  {
    return ListUtil.orEmpty(this.reports);
  }
  
  /**
   * Index 0 is start, -1 destination; any other index or a null field gives NULL_SEGMENT.
   */
  public final Segment getPoint(int paramInt)
  {
    Segment localSegment;
    switch (paramInt)
    {
    case -1: 
      localSegment = this.destination != null ? this.destination : Segment.NULL_SEGMENT;
      break;
    case 0: 
      localSegment = this.start != null ? this.start : Segment.NULL_SEGMENT;
      break;
    default: 
      localSegment = Segment.NULL_SEGMENT;
      break;
    }
    return localSegment;
  }
  
  public final MapSegment getRoute()
  {
    if (this.route == null) {
      return MapSegment.EMPTY_SEGMENT;
    }
    return this.route;
  }
  
  public final int getDurationMinutes()
  {
    // Whole minutes between destination and start time, truncated toward zero; e.g. 150000 ms
    // gives 2.
    return (int)((getPoint(-1).getDatetime().getMillis() - getPoint(0).getDatetime().getMillis()) / 60000L);
  }
  
  public final boolean isVehicleLeg()
  {
    return getRoute().isClosed();
  }
  
  public final boolean isWalk()
  {
    return getRoute().isDashed();
  }
  
  public final boolean isSecuredChangeover()
  {
    return this.securedChangeover;
  }
  
  public final boolean isDontChange()
  {
    return this.dontChange;
  }
  
  public final boolean isMotorized()
  {
    return getRoute().isVisible();
  }
  
  public final StarterComponent getRouteMode()
  {
    return getRoute().getCenter();
  }
  
  public boolean isReal()
  {
    return true;
  }
  
  /**
   * Compares only start, destination and route; flags and reports are ignored, matching hashCode.
   */
  public boolean equals(Object paramObject)
  {
    if (paramObject != this)
    {
      if (paramObject == null) {
        return false;
      }
      if (getClass() != paramObject.getClass()) {
        return false;
      }
      TripComponent localTripComponent = (TripComponent)paramObject;
      if (!ObjectUtils.nullSafeEquals(this.start, localTripComponent.start)) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(this.destination, localTripComponent.destination)) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(this.route, localTripComponent.route)) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    int i = this.start == null ? 0 : this.start.hashCode();
    // Seeds the hash with 31; e.g. start 1, destination 2, route 3 gives 31*(2+31*(1+31))+3 =
    // 30818.
    int j = 31 * (i + 31);
    int k = this.destination == null ? 0 : this.destination.hashCode();
    int m = 31 * (k + j);
    int n = 0;
    if (this.route != null) {
      n = this.route.hashCode();
    }
    return n + m;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(this.start, paramInt);
    paramParcel.writeParcelable(this.destination, paramInt);
    paramParcel.writeParcelable(this.route, paramInt);
    // Packs the two flags as bit 0 and bit 1.
    paramParcel.writeInt((this.securedChangeover ? 1 : 0) | (this.dontChange ? 2 : 0));
    ParcelUtils.writeParcelableList(paramParcel, this.reports, paramInt);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
