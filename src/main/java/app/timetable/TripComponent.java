/*
 * One leg of a trip, made of a start segment, a destination segment, the map segment (route)
 * between them, two changeover flags and a list of reports. The accessors replace missing parts
 * with the shared placeholders NULL_SEGMENT and EMPTY_SEGMENT, and whether the leg is a vehicle
 * leg, a walk or motorized is read from the route. Equality and hashing use only start,
 * destination and route, and equality requires the exact same class. The two flags are packed into
 * one int in the parcel.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripComponent
  implements Parcelable, RealObject
{
  /**
   * Placeholder returned for missing components; it is built from the placeholder segments and
   * route, and EmptyTripComponentCreator restores it as this same instance.
   */
  public static final TripComponent EMPTY_COMPONENT = new EmptyTripComponent(Segment.NULL_SEGMENT, Segment.NULL_SEGMENT, MapSegment.EMPTY_SEGMENT);
  public static final Parcelable.Creator<TripComponent> CREATOR = new TripComponentCreator();
  private List<Report> reports;
  private MapSegment route;
  private Segment destination;
  private boolean dontChange;
  private boolean securedChangeover;
  private Segment start;
  
  TripComponent(Segment start, Segment destination, MapSegment route)
  {
    this.start = start;
    this.destination = destination;
    this.route = route;
    this.securedChangeover = false;
    this.dontChange = false;
  }
  
  public TripComponent() {}
  
  public TripComponent(Parcel in)
  {
    this.start = ((Segment)in.readParcelable(Segment.class.getClassLoader()));
    this.destination = ((Segment)in.readParcelable(Segment.class.getClassLoader()));
    this.route = ((MapSegment)in.readParcelable(MapSegment.class.getClassLoader()));
    // bit 0: secured changeover, bit 1: don't change
    int i = in.readInt();
    this.securedChangeover = ((i & 0x1) != 0);
    this.dontChange = ((i & 0x2) != 0);
    this.reports = ParcelUtils.readParcelableList(in, Report.class.getClassLoader());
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
   * Only 0 (start) and -1 (destination) have meaning; any other index, or a null field, gives
   * Segment.NULL_SEGMENT.
   */
  public final Segment getPoint(int index)
  {
    Segment segment;
    switch (index)
    {
    case -1: 
      segment = this.destination != null ? this.destination : Segment.NULL_SEGMENT;
      break;
    case 0: 
      segment = this.start != null ? this.start : Segment.NULL_SEGMENT;
      break;
    default: 
      segment = Segment.NULL_SEGMENT;
      break;
    }
    return segment;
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
    // Integer division truncates: a start of 10:00:00 and a destination of 10:14:59 give 14, and a
    // destination before the start gives a negative count.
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
    return getRoute().createRouteAction();
  }
  
  public boolean isReal()
  {
    return true;
  }
  
  public boolean equals(Object o)
  {
    if (o != this)
    {
      if (o == null) {
        return false;
      }
      // The classes must match exactly, so an EmptyTripComponent never equals a plain
      // TripComponent with the same parts.
      if (getClass() != o.getClass()) {
        return false;
      }
      TripComponent other = (TripComponent)o;
      if (!ObjectUtils.nullSafeEquals(this.start, other.start)) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(this.destination, other.destination)) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(this.route, other.route)) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    // This builds 31*(31*(31 + startHash) + destinationHash) + routeHash, and each null part
    // counts as 0.
    int i = this.start == null ? 0 : this.start.hashCode();
    int j = 31 * (i + 31);
    int k = this.destination == null ? 0 : this.destination.hashCode();
    int m = 31 * (k + j);
    int n = 0;
    if (this.route != null) {
      n = this.route.hashCode();
    }
    return n + m;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeParcelable(this.start, flags);
    dest.writeParcelable(this.destination, flags);
    dest.writeParcelable(this.route, flags);
    // Example: secured changeover alone writes 1, don't change alone writes 2, and both together
    // write 3.
    dest.writeInt((this.securedChangeover ? 1 : 0) | (this.dontChange ? 2 : 0));
    // Reports go last, which matches the read order in the Parcel constructor.
    ParcelUtils.writeParcelableList(dest, this.reports, flags);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
