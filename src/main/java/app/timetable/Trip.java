package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * Journey made of ordered components plus tickets; EMPTY is a shared non-real instance.
 */
public class Trip
  implements Parcelable, RealObject
{
  public static final Trip EMPTY = new EmptyTrip((byte)0);
  public static final Parcelable.Creator<Trip> CREATOR;
  private Ticket defaultTicket;
  private List<TripComponent> tripComponents;
  /**
   * Not parcelled, so a trip restored from a parcel starts with this flag false.
   */
  private boolean mBackgroundCalculationsDone = false;
  private List<Ticket> tickets;
  
  public Trip() {}
  
  static
  {
    CREATOR = new TripCreator();
  }
  
  public Trip(Parcel paramParcel)
  {
    // Read order default ticket, components, tickets must match writeToParcel.
    this.defaultTicket = ((Ticket)paramParcel.readParcelable(Ticket.class.getClassLoader()));
    this.tripComponents = ParcelUtils.readParcelableList(paramParcel, TripComponent.class.getClassLoader());
    this.tickets = ParcelUtils.readParcelableList(paramParcel, Ticket.class.getClassLoader());
  }
  
  public List<TripComponent> getTripComponents()
  {
    // Never null; a missing list becomes empty.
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
   * An index past the end gives EMPTY_COMPONENT instead of throwing; a negative index is not
   * guarded.
   */
  public final TripComponent getComponent(int paramInt)
  {
    if (paramInt < getTripComponents().size()) {
      return (TripComponent)getTripComponents().get(paramInt);
    }
    return TripComponent.EMPTY_COMPONENT;
  }
  
  /**
   * Returns the first vehicle leg, or EMPTY_COMPONENT if none.
   */
  public final TripComponent getFirstRouteComponent()
  {
    List localList = getTripComponents();
    int i = 0;
    int j = localList.size();
    while (i < j)
    {
      TripComponent localTripComponent = (TripComponent)localList.get(i);
      if (localTripComponent.isVehicleLeg()) {
        return localTripComponent;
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
  
  /**
   * True only for a single component whose route is a FootRoute.
   */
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
  
  /**
   * Formats the span from the first component's start to the last component's destination; "00:00"
   * when there are no components.
   */
  public final String getDepartureTime()
  {
    if (hasComponents())
    {
      DateTime localDateTime1 = getComponent(0).getStart().getDatetime();
      return getLastComponent().getDestination().getDatetime().formatDifference(localDateTime1.getDateTime());
    }
    return "00:00";
  }
  
  /**
   * Null when the start time is not real; an empty trip yields the EMPTY_COMPONENT start.
   */
  public final String getStartName()
  {
    DateTime localDateTime = getComponent(0).getStart().getDatetime();
    if (localDateTime.isReal()) {
      return localDateTime.formatTime();
    }
    return null;
  }
  
  public final String getEndName()
  {
    DateTime localDateTime = getLastComponent().getDestination().getDatetime();
    if (localDateTime.isReal()) {
      return localDateTime.formatTime();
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
  
  public final DateTime getStartPoint()
  {
    return getComponent(0).getStart().getDatetime();
  }
  
  public final DateTime getEndPoint()
  {
    return getLastComponent().getDestination().getDatetime();
  }
  
  /* The first motorized vehicle leg wins; otherwise the last motorized component is used. */
  public final StarterComponent getMainRouteMode()
  {
    List<TripComponent> localList = getTripComponents();
    int i = 0;
    int j = localList.size();
    // Holds the last motorized component seen so far.
    TripComponent localTripComponent = null;
    while (i < j)
    {
      TripComponent localTripComponent2 = localList.get(i);
      if (localTripComponent2.isMotorized())
      {
        if (localTripComponent2.isVehicleLeg()) {
          return localTripComponent2.getRouteMode();
        }
      }
      else {
        // Non-motorized components keep the previous candidate rather than replacing it.
        localTripComponent2 = localTripComponent;
      }
      i++;
      localTripComponent = localTripComponent2;
    }
    // Null when no component is motorized.
    return localTripComponent == null ? null : localTripComponent.getRouteMode();
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(this.defaultTicket, paramInt);
    ParcelUtils.writeParcelableList(paramParcel, this.tripComponents, paramInt);
    ParcelUtils.writeParcelableList(paramParcel, this.tickets, paramInt);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
