/*
 * Handles item actions from the carsharing renderer. Type 2 offers the first external app of the
 * item's provider product and reports provider selection for one product name. Any other type acts
 * only on reservable items, which it treats as CarVehicle: it builds the marker icon for the
 * target point and attaches a new SecondAction to the controller's map view.
 */
package app.timetable;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

final class MapItemActionHandler implements ViewportListener {
  private SurroundingController controller;

  MapItemActionHandler(SurroundingController controller) {
    this.controller = controller;
  }

  @Override
  public void onItemAction(TransportProvider item, Place2 target, int type) {
    GeoPoint point;
    switch (type) {
      case 2:
        Product product = item.getProviderInfo();
        // Without provider info nothing happens; with no external apps only the tracking check can
        // run.
        if (product == null) {
          break;
        }
        List<ExternalApp> apps = product.getExternalApps();
        String productName = product.getName();
        if (productName.equals("drivenow")) {
          ProviderTracking.onProviderSelected();
        }
        if (apps.size() > 0) {
          ExternalApp app = apps.get(0);
                // Both branches show the dialog of the first app, for car and non-car items alike.
                if (item instanceof CarVehicle) {
                  Activity activity = controller.activity;
                  app.showInstallDialog(activity);
                } else {
                  app.showInstallDialog(controller.activity);
                }
              }
        break;

      default:
        point = target.getGeoPosition();
        boolean isReservable = item.isReservable();
        if (!isReservable) {
          break;
        }
        // Precondition: a reservable item must be a CarVehicle, otherwise this cast throws
        // ClassCastException.
        CarVehicle vehicle = (CarVehicle) item;
        Resources resources = controller.activity.getResources();
        EosApplication application = EosApplication.getInstance();
        // The icon loader shares the ResultCache, is sized from the marker_size dimension and gets
        // icon style 2 before load is called.
        MarkerBitmapLoader iconBuilder = new MarkerBitmapLoader(application);
        iconBuilder.setCache(ResultCache.getShared());
        iconBuilder.setPoint(target);
        iconBuilder.setSize(application.getResources()
                .getDimensionPixelSize(R.dimen.marker_size));
        MapIconStyler.applyIconStyle(iconBuilder, 2);
        new BitmapDrawable(application.getResources(),
                BitmapConverter.toBitmap((Drawable) iconBuilder.load()));
        vehicle.getVehicleId();
        vehicle.getLicensePlate();
        vehicle.getFuelLevel();
        CarVehicle.getConditionLabel(resources,
                vehicle.getVehicleConditionExterior());
        CarVehicle.getConditionLabel(resources,
                vehicle.getVehicleConditionInterior());
        point.getLatitude();
        point.getLongitude();
        ItemAction.create();
        SecondAction action = new SecondAction();
      action.attachStarter(controller.getMapView());
        break;
    }
  }
}
