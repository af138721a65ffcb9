/*
 * A trip with no components that reports itself as not real; it writes nothing when parcelled, and
 * its creator hands back the shared Trip.EMPTY instance without reading anything.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

final class EmptyTrip
  extends Trip
{
  public static final Parcelable.Creator<Trip> CREATOR = new EmptyTripCreator();
  
  private EmptyTrip() {}
  
  EmptyTrip(byte unused)
  {
    this();
  }
  
  public final List<TripComponent> getTripComponents()
  {
    return Collections.emptyList();
  }
  
  public final boolean isReal()
  {
    return false;
  }
  
  public final void writeToParcel(Parcel dest, int flags) {}
  
  public final int describeContents()
  {
    return 0;
  }
}
