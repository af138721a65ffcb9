/*
 * A stop segment that adds an area and an optional expected time to the scheduled time held by
 * Segment. getDatetime uses the expected time when there is one and otherwise falls back to the
 * scheduled time. Parcelling writes the Segment fields first, then the area, then the expected
 * time, and the Parcel constructor reads them back in that same order.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class Location2
  extends Segment
{
  public static final Parcelable.Creator<Location2> CREATOR = new LocationCreator();
  private Area area;
  private DateTime expectedDatetime;
  
  public Location2()
  {
    this(null, null, null, null);
  }
  
  public Location2(Place2 point, Area area, DateTime scheduledDatetime, DateTime expectedDatetime)
  {
    super(point, scheduledDatetime);
    this.area = area;
    this.expectedDatetime = expectedDatetime;
  }
  
  public Location2(Parcel in)
  {
    super(in);
    this.area = ((Area)in.readParcelable(Area.class.getClassLoader()));
    this.expectedDatetime = ((DateTime)in.readParcelable(DateTime.class.getClassLoader()));
  }
  
  /**
   * This never returns null, because a missing area becomes Area.NULL_AREA.
   */
  public final Area getArea()
  {
    if (this.area == null) {
      return Area.NULL_AREA;
    }
    return this.area;
  }
  
  /**
   * True when an expected time exists.
   */
  public final boolean hasExpectedDatetime()
  {
    return this.expectedDatetime != null;
  }
  
  /**
   * Example: a scheduled 10:00 with an expected 10:05 gives 10:05, and with no expected time it
   * gives 10:00.
   */
  public final DateTime getDatetime()
  {
    if (hasExpectedDatetime()) {
      return this.expectedDatetime;
    }
    return getScheduledDatetime();
  }
  
  public boolean equals(Object o)
  {
    if (o != this)
    {
      if (!super.equals(o)) {
        return false;
      }
      Location2 other = (Location2)o;
      if (!ObjectUtils.nullSafeEquals(this.area, other.area)) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(this.expectedDatetime, other.expectedDatetime)) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    // The result is 31*(31*super + areaHash) + expectedHash, and a null field adds 0.
    int superHash = 31 * super.hashCode();
    int areaHash = this.area == null ? 0 : this.area.hashCode();
    int combined = 31 * (areaHash + superHash);
    int expectedHash = this.expectedDatetime != null ? this.expectedDatetime.hashCode() : 0;
    return combined + expectedHash;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    // This order has to match the Parcel constructor, or the fields that follow will be read from
    // the wrong place.
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.area, flags);
    dest.writeParcelable(this.expectedDatetime, flags);
  }
  
  public int describeContents()
  {
    return 2;
  }
}
