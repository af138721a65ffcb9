/*
 * A vehicle graph item for a taxi mode that is visible and real at every level. It gives fixed
 * type, domain and product codes, a label and icon paths, and a route action that creates a
 * TaxiRouteAction. Its colours are read from the app's resources through the application
 * singleton.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

public class MyTaxiMode extends VehicleGraphItem
{
  public static final Parcelable.Creator<MyTaxiMode> CREATOR = new MyTaxiModeCreator();
  
  public MyTaxiMode()
  {
    this((byte)0);
  }
  
  /**
   * The byte parameter is ignored; it only lets the public no-argument constructor reach the
   * superclass's byte constructor.
   */
  private MyTaxiMode(byte unused)
  {
    super((byte)0);
  }
  
  public MyTaxiMode(Parcel in)
  {
    super(in);
  }
  
  public final int getType()
  {
    return 3;
  }
  
  public final boolean isVisible()
  {
    return true;
  }
  
  public final boolean isReal()
  {
    return true;
  }
  
  public final StarterComponent createRouteAction()
  {
    return new TaxiRouteAction();
  }
  
  public final int getDomainId()
  {
    return 3;
  }
  
  public final int getProductCode()
  {
    return 1;
  }
  
  /**
   * The level is ignored, so every level gets the same resource colour.
   */
  public final int getColorAt(int level)
  {
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_mytaxi);
  }
  
  public final int getDefaultColor()
  {
    return -26368;
  }
  
  /**
   * Returns a text colour from resources.
   */
  public final int getTextColor()
  {
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_mytaxi_text);
  }
  
  public final String getLabelText()
  {
    return "taxi";
  }
  
  protected final String getIconPath(boolean logo)
  {
    return logo ? "icons/logos/mytaxi" : "icons/overview/mytaxi";
  }
  
  public final boolean isVisibleAt(int level)
  {
    return true;
  }
}
