/*
 * Describes the Car2Go provider as a vehicle graph item with fixed answers: it is always visible
 * and real, has type and domain 2 and product code 1, and gives one resource color for every point
 * and section. Route actions are car-sharing actions. Instances are rebuilt from a Parcel through
 * CREATOR.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

public class Car2GoProvider extends VehicleGraphItem
{

  public Car2GoProvider()
  {
    super();
  }

  /**
   * Nothing in this class writes this field after its initializer, so the getter returns true,
   * also for instances read from a Parcel.
   */
  private boolean destinationInOperationalArea = true;

  public final boolean isDestinationInOperationalArea()
  {
    return destinationInOperationalArea;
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
    return new CarSharingRouteAction();
  }

  @Override
  public final int getType()
  {
    return 2;
  }

  @Override
  public final int getDomainId()
  {
    return 2;
  }

  @Override
  public final int getProductCode()
  {
    return 1;
  }

  @Override
  public final int getColorAt(final int point)
  {
    // The point argument is ignored, so every point gets the same color, which is looked up from
    // app resources on each call.
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_car2go);
  }

  @Override
  public final int getTextColor()
  {
    return EosApplication.getInstance().getResources().getColor(R.color.route_km_car2go_text);
  }

  @Override
  public final String getLabelText()
  {
    return "Car2Go";
  }

  @Override
  protected final String getIconPath(boolean logo)
  {
    return logo ? "icons/logos/car2go" : "icons/overview/car2go";
  }

  @Override
  public final boolean isVisibleAt(final int section)
  {
    return true;
  }

  /**
   * Android finds this static field by name when it reads a Car2GoProvider back from a Parcel.
   */
  public static final Parcelable.Creator<Car2GoProvider> CREATOR = new Car2GoProviderCreator();

  /**
   * All state is read by the superclass; destinationInOperationalArea is not in the Parcel and
   * comes back as true.
   */
  public Car2GoProvider(final Parcel in)
  {
    super(in);
  }

}
