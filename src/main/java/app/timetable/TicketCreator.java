/*
 * Parcelable creator that rebuilds tickets through Ticket's Parcel constructor and allocates
 * Ticket arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TicketCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new Ticket(parcel);
  }
  
  public final Object[] newArray(int size)
  {
    return new Ticket[size];
  }
}
