/*
 * Answers booking requests from car station entries. It looks up the product in ProductRegistry by
 * the entry's domain id and product code, then shows the install dialog of each of its external
 * apps.
 */
package app.timetable;

import android.app.Activity;

import java.util.List;

final class LocationActionListener implements BookingListener {
  private SurroundingController controller;

  LocationActionListener(SurroundingController controller) {
    this.controller = controller;
  }

  @Override
  public void onBookingRequested(CarsharingEntry entry) {
    ProductRegistry reg = ProductRegistry.getInstance();
    Product product = reg.findProduct(
        entry.getDomainId(), entry.getProductCode()
        );
    // An unknown product shows nothing, and every app gets a dialog, not only the first.
    if (product != null) {
      List<ExternalApp> apps = product.getExternalApps();
      for (ExternalApp app: apps) {
        Activity activity = controller.activity;
        app.showInstallDialog(activity);
      }
    }
  }
}
