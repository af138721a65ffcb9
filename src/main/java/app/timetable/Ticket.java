/*
 * A fare offer with a name, a fare and a mobile fare, a currency, a tariff level and zones, a
 * comfort level, a station, a time, a description and a purchasable flag. Instances are either
 * built empty or restored from a parcel, and the fields are read back in exactly the order
 * writeToParcel writes them. formatCurrency renders an amount in the currency format of the German
 * locale.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
  
  public Ticket(Parcel in)
  {
    ParcelUtils.ensureDataAvailable(in);
    this.name = in.readString();
    this.fare = in.readFloat();
    this.mobileFare = in.readFloat();
    this.currency = in.readString();
    this.tariffLevel = in.readString();
    this.comfortLevel = in.readString();
    this.stationPoint = ((Place2)in.readParcelable(Place2.class.getClassLoader()));
    // If a null list was written, this yields null and replaces the empty list set in the field
    // initializer.
    this.tariffZones = in.createStringArrayList();
    this.time = in.readLong();
    this.tariffLevelDescription = in.readString();
    // Booleans are sent as ints, 1 for true and 0 for false, and any non-zero value reads as true.
    this.purchasable = (in.readInt() != 0);
    this.mBackgroudCalculationsDone = (in.readInt() != 0);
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
  
  public final boolean hasMobileFare()
  {
    // Zero marks a missing mobile fare; any non-zero value, negatives included, counts as present.
    return this.mobileFare != 0.0F;
  }
  
  public final String getTariffLevelDescription()
  {
    // Null becomes an empty string, so callers can use the result directly.
    if (this.tariffLevelDescription == null) {
      return "";
    }
    return this.tariffLevelDescription;
  }
  
  public final boolean isPurchasable()
  {
    return this.purchasable;
  }
  
  public static String formatCurrency(float amount)
  {
    // Example: 2.5 formats as "2,50 €" in the German locale.
    return NumberFormat.getCurrencyInstance(Locale.GERMANY).format(amount);
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.name);
    dest.writeFloat(this.fare);
    dest.writeFloat(this.mobileFare);
    dest.writeString(this.currency);
    dest.writeString(this.tariffLevel);
    dest.writeString(this.comfortLevel);
    dest.writeParcelable(this.stationPoint, flags);
    dest.writeStringList(this.tariffZones);
    dest.writeLong(this.time);
    dest.writeString(this.tariffLevelDescription);
    dest.writeInt(this.purchasable ? 1 : 0);
    dest.writeInt(this.mBackgroudCalculationsDone ? 1 : 0);
  }
  
  public int describeContents()
  {
    return 0;
  }
}
