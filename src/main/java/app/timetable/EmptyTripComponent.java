package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Non-real placeholder component; equal only to itself, with a constant hash of 0.
 */
final class EmptyTripComponent
  extends TripComponent
{
  public static final Parcelable.Creator<TripComponent> CREATOR = new EmptyTripComponentCreator();
  
  public EmptyTripComponent(Segment paramSegment1, Segment paramSegment2, MapSegment paramMapSegment)
  {
    super(paramSegment1, paramSegment2, paramMapSegment);
  }
  
  public final boolean isReal()
  {
    return false;
  }
  
  public final boolean equals(Object paramObject)
  {
    return paramObject == this;
  }
  
  public final int hashCode()
  {
    return 0;
  }
  
  /**
   * Writes full component data despite being a placeholder, so reading it via TripComponent gives
   * a normal instance.
   */
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
  }
  
  public final int describeContents()
  {
    return 0;
  }
}
