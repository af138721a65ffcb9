package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fare information parcelled field by field; startStationPoint is not written and is lost across a
 * parcel.
 */
public class Ticket
  implements Parcelable
{
  public static final Parcelable.Creator<Ticket> CREATOR = new TicketCreator();
  private boolean mBackgroudCalculationsDone = false;
  private String name;
  private float fare;
  private float mobileFare;
  private String currency;
  private String tariffLevel;
  private Place2 stationPoint;
  private List<String> tariffZones = new ArrayList();
  private long time;
  private String tariffLevelDescription;
  private String comfortLevel;
  private boolean purchasable = false;
  private String startStationPoint;
  
  public Ticket() {}
  
  public Ticket(Parcel paramParcel)
  {
    // Checked before any field is read from the parcel.
    ParcelUtils.ensureDataAvailable(paramParcel);
    this.name = paramParcel.readString();
    this.fare = paramParcel.readFloat();
    this.mobileFare = paramParcel.readFloat();
    this.currency = paramParcel.readString();
    this.tariffLevel = paramParcel.readString();
    this.comfortLevel = paramParcel.readString();
    this.stationPoint = ((Place2)paramParcel.readParcelable(Place2.class.getClassLoader()));
    // Replaces the default empty list with the parcelled list.
    this.tariffZones = paramParcel.createStringArrayList();
    this.time = paramParcel.readLong();
    this.tariffLevelDescription = paramParcel.readString();
    // Booleans travel as ints, nonzero meaning true; read order must match writeToParcel exactly.
    this.purchasable = (paramParcel.readInt() != 0);
    this.mBackgroudCalculationsDone = (paramParcel.readInt() != 0);
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final float getFare()
  {
    return this.fare;
  }
  
  public final float getMobileFare()
  {
    return this.mobileFare;
  }
  
  /**
   * A mobile fare of exactly 0 counts as no mobile fare.
   */
  public final boolean hasMobileFare()
  {
    return this.mobileFare != 0.0F;
  }
  
  public final String getTariffLevelDescription()
  {
    // Null description is turned into an empty string for callers.
    if (this.tariffLevelDescription == null) {
      return "";
    }
    return this.tariffLevelDescription;
  }
  
  public final boolean isPurchasable()
  {
    return this.purchasable;
  }
  
  public static String formatCurrency(float paramFloat)
  {
    // Always German currency formatting, whatever the device locale or the ticket currency field.
    return NumberFormat.getCurrencyInstance(Locale.GERMANY).format(paramFloat);
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.name);
    paramParcel.writeFloat(this.fare);
    paramParcel.writeFloat(this.mobileFare);
    paramParcel.writeString(this.currency);
    paramParcel.writeString(this.tariffLevel);
    paramParcel.writeString(this.comfortLevel);
    paramParcel.writeParcelable(this.stationPoint, paramInt);
    paramParcel.writeStringList(this.tariffZones);
    paramParcel.writeLong(this.time);
    paramParcel.writeString(this.tariffLevelDescription);
    paramParcel.writeInt(this.purchasable ? 1 : 0);
    paramParcel.writeInt(this.mBackgroudCalculationsDone ? 1 : 0);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
