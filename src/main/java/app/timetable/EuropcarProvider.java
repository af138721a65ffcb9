/*
 * Describes the EuropCar provider as a vehicle graph item with fixed answers: it is always visible
 * and real, has type and domain 4 and product code 1, and has one resource color as the default
 * color and at every point. Route actions start navigation. Instances are rebuilt from a Parcel
 * through CREATOR.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

public class EuropcarProvider extends VehicleGraphItem
{

  public EuropcarProvider()
  {
    super();
  }

  @Override
  public final boolean isVisible()
  {
    return true;
  }

  @Override
  public final boolean isReal()
  {
    return true;
  }

  @Override
  public final StarterComponent createRouteAction()
  {
    return new StartNavigationAction();
  }

  @Override
  public final int getType()
  {
    return 4;
  }

  @Override
  public final int getDomainId()
  {
    return 4;
  }

  @Override
  public final int getProductCode()
  {
    return 1;
  }

  @Override
  public final int getDefaultColor()
  {
    // Same resource as getColorAt, so the default and per-point colors always agree.
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_europcar);
  }

  @Override
  public final int getColorAt(final int point)
  {
    // The point argument is ignored, and the color is looked up from app resources on each call.
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_europcar);
  }

  @Override
  public final int getTextColor()
  {
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_europcar_text);
  }

  @Override
  public final String getLabelText()
  {
    return "EuropCar";
  }

  @Override
  protected final String getIconPath(boolean logo)
  {
    return logo ? "icons/logos/europcar" : "icons/overview/europcar";
  }

  @Override
  public final boolean isVisibleAt(final int section)
  {
    return true;
  }

  public static final Parcelable.Creator<EuropcarProvider> CREATOR = new EuropcarProviderCreator();

  /**
   * Package-private, so only code in this package, such as the creator, rebuilds instances; the
   * superclass reads all state.
   */
  EuropcarProvider(final Parcel in)
  {
    super(in);
  }

}
