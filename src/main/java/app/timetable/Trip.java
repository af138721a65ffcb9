/*
 * A journey made of ordered trip components, plus a default ticket and a list of tickets.
 * getTickets turns a missing list into an empty one, and a component lookup past the end falls
 * back to TripComponent.EMPTY_COMPONENT, so the start, end and duration helpers still return a
 * value on an empty trip. The background-calculation flag is set by callers and is not parcelled.
 * Parcelling writes the default ticket, then the components, then the tickets.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class Trip
  implements Parcelable, RealObject
{
  /**
   * Shared placeholder for a missing trip; EmptyTripCreator restores parcelled empty trips to this
   * same instance.
   */
  public static final Trip EMPTY = new EmptyTrip((byte)0);
  public static final Parcelable.Creator<Trip> CREATOR;
  private Ticket defaultTicket;
  private List<TripComponent> tripComponents;
  private boolean mBackgroundCalculationsDone = false;
  private List<Ticket> tickets;
  
  public Trip() {}
  
  static
  {
    CREATOR = new TripCreator();
  }
  
  public Trip(Parcel in)
  {
    this.defaultTicket = ((Ticket)in.readParcelable(Ticket.class.getClassLoader()));
    this.tripComponents = ParcelUtils.readParcelableList(in, TripComponent.class.getClassLoader());
    this.tickets = ParcelUtils.readParcelableList(in, Ticket.class.getClassLoader());
  }
  
  public List<TripComponent> getTripComponents()
  {
    return ListUtil.orEmpty(this.tripComponents);
  }
  
  public final boolean hasComponents()
  {
    return getTripComponents().size() > 0;
  }
  
  public boolean isReal()
  {
    return true;
  }
  
  /**
   * Example: with two components, index 2 returns EMPTY_COMPONENT instead of throwing.
   */
  public final TripComponent getComponent(int index)
  {
    if (index < getTripComponents().size()) {
      return getTripComponents().get(index);
    }
    return TripComponent.EMPTY_COMPONENT;
  }
  
  /**
   * This scans in order and returns the first component whose route is closed, which is what
   * isVehicleLeg tests; if there is none, it returns EMPTY_COMPONENT.
   */
  public final TripComponent getFirstRouteComponent()
  {
    List components = getTripComponents();
    int i = 0;
    int j = components.size();
    while (i < j)
    {
      TripComponent component = (TripComponent)components.get(i);
      if (component.isVehicleLeg()) {
        return component;
      }
      i++;
    }
    return TripComponent.EMPTY_COMPONENT;
  }
  
  public final void setBackgroundCalculationsDone()
  {
    this.mBackgroundCalculationsDone = true;
  }
  
  public final boolean isBackgroundCalculationsDone()
  {
    return this.mBackgroundCalculationsDone;
  }
  
  public final int getComponentCount()
  {
    return getTripComponents().size();
  }
  
  public final List<Ticket> getTickets()
  {
    if (this.tickets == null) {
      return Collections.emptyList();
    }
    return this.tickets;
  }
  
  public final boolean hasTickets()
  {
    return getTickets().size() > 0;
  }
  
  public final boolean isSingleUnknownComponent()
  {
    return (getComponentCount() == 1) && ((getComponent(0).getRoute() instanceof FootRoute));
  }
  
  public final Ticket getDefaultTicket()
  {
    return this.defaultTicket;
  }
  
  public final boolean hasDefaultTicket()
  {
    return this.defaultTicket != null;
  }
  
  public final String getDurationText()
  {
    if (hasComponents())
    {
      // The duration runs from the first component's start to the last component's destination;
      // formatDifference is called on the end time and is given the start time's raw value.
      DateTime startTime = getComponent(0).getStart().getDatetime();
      return getLastComponent().getDestination().getDatetime().formatDifference(startTime.getDateTime());
    }
    return "00:00";
  }
  
  public final String getStartTimeText()
  {
    // A null result means the start time is not real, so callers must handle it.
    DateTime startTime = getComponent(0).getStart().getDatetime();
    if (startTime.isReal()) {
      return startTime.formatTime();
    }
    return null;
  }
  
  public final String getEndTimeText()
  {
    DateTime endTime = getLastComponent().getDestination().getDatetime();
    if (endTime.isReal()) {
      return endTime.formatTime();
    }
    return null;
  }
  
  public final TripComponent getFirstComponent()
  {
    return getComponent(0);
  }
  
  /**
   * On an empty trip this returns EMPTY_COMPONENT rather than asking for index -1.
   */
  public final TripComponent getLastComponent()
  {
    return hasComponents() ? getComponent(getComponentCount() - 1) : TripComponent.EMPTY_COMPONENT;
  }
  
  public final DateTime getStartDatetime()
  {
    return getComponent(0).getStart().getDatetime();
  }
  
  public final DateTime getEndDatetime()
  {
    return getLastComponent().getDestination().getDatetime();
  }
  
  /* The first motorized vehicle leg wins; otherwise the last motorized component is used. */
  public final StarterComponent getMainRouteMode()
  {
    // Example: for A (not motorized), B (motorized, not a vehicle leg) and C (not motorized), B's
    // mode is returned; if C were a motorized vehicle leg, C's mode would win.
    List<TripComponent> components = getTripComponents();
    int i = 0;
    int j = components.size();
    TripComponent lastMotorized = null;
    while (i < j)
    {
      TripComponent component = components.get(i);
      if (component.isMotorized())
      {
        if (component.isVehicleLeg()) {
          return component.getRouteMode();
        }
      }
      else {
        // A non-motorized component keeps the previous candidate, because this assignment makes
        // the line below store lastMotorized unchanged.
        component = lastMotorized;
      }
      i++;
      lastMotorized = component;
    }
    // With no motorized component at all, the result is null.
    return lastMotorized == null ? null : lastMotorized.getRouteMode();
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    // This order has to match the Parcel constructor: default ticket, then components, then
    // tickets.
    dest.writeParcelable(this.defaultTicket, flags);
    ParcelUtils.writeParcelableList(dest, this.tripComponents, flags);
    ParcelUtils.writeParcelableList(dest, this.tickets, flags);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
