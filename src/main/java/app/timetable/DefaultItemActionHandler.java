/*
 * Handles item actions from the taxi renderer: action type 2 opens the install dialog for the
 * item's provider product, and every other type is ignored.
 */
package app.timetable;

import java.util.List;

final class DefaultItemActionHandler  implements ViewportListener {
  private SurroundingController controller;

  DefaultItemActionHandler(SurroundingController controller) {
    this.controller = controller;
  }

  @Override
  public void onItemAction(TransportProvider item, Place2 target, int type) {
    switch (type) {
      case 2:
        Product product = item.getProviderInfo();
        if (product != null) {
          List<ExternalApp> apps = product.getExternalApps();
          // The break ends the loop after the first app, so only the first listed app is offered;
          // an empty list shows nothing.
          for (ExternalApp app: apps) {
            app.showInstallDialog(controller.activity);
            break;
          }
        }
        break;

      default:
        break;
    }
  }
}
