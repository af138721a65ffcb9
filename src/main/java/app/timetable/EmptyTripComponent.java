/*
 * A placeholder trip component that reports itself as not real. It is equal only to itself and
 * always hashes to zero, so the shared EMPTY_COMPONENT instance never equals a real component,
 * even when the segments are the same.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyTripComponent
  extends TripComponent
{
  public static final Parcelable.Creator<TripComponent> CREATOR = new EmptyTripComponentCreator();
  
  public EmptyTripComponent(Segment start, Segment destination, MapSegment route)
  {
    super(start, destination, route);
  }
  
  public final boolean isReal()
  {
    return false;
  }
  
  public final boolean equals(Object o)
  {
    return o == this;
  }
  
  public final int hashCode()
  {
    return 0;
  }
  
  /**
   * Writes nothing, as EmptyTripComponentCreator reads nothing and returns EMPTY_COMPONENT.
   */
  public final void writeToParcel(Parcel dest, int flags) {}
  
  public final int describeContents()
  {
    return 0;
  }
}
