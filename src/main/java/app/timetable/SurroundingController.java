/*
 * Drives the surrounding map screen. It resolves its SurroundingSettings, builds the bottom drawer
 * with one renderer per item kind and registers map behaviors on a BehaviorManager according to
 * the settings flags. Once a MapController is attached, it centers the map, selects items and
 * shows them. Selection flows through selectItem to the dispatcher and the drawer handler, and the
 * handler's binding writes back selectedItem. Drawer callbacks lock and unlock the map, and
 * subclasses supply navigation, options and filtering.
 */
package app.timetable;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.surrounding.view.BottomDrawerLayout;
import de.allavan.uptrade.android.fahrinfo.activity.surrounding.view.MapsBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the surrounding map together with its bottom drawer and options menu.
 */
public abstract class SurroundingController
    implements DrawerListener, FeatureListener {
  private static String TAG = SurroundingController.class.getSimpleName();

  /**
   * Bundle key under which saveState stores the settings and where the constructor looks for them
   * first.
   */
  private final static String SETTINGS_KEY =
      SurroundingController.class.getName() + ".settings";

  private BoundingBox defaultLocation;

  /**
   * Area that a location fix must fall in for centerOnTarget to move to it; it equals
   * defaultLocation when the store has no fallback area.
   */
  private BoundingBox fallbackLocation;

  /**
   * Whether the feature toggles were created from the stored defaults.
   */
  private boolean usingDefaultSettings = false;

  /**
   * Menu item containing the loading spinner.
   */
  private MenuItem spinnerItem = null;

  /**
   * Whether the spinner was previously set visible.
   */
  private boolean spinnerVisible = false;

  final Activity activity;

  /**
   * Null until setMapController is called; centerOnTarget throws while it is null, and getCamera,
   * isVisible and showItemDetail use it without a check.
   */
  MapController mapController;

  BehaviorManager eventDispatcher;

  BottomDrawerLayout drawer;

  SurroundingSettings settings;

  private FeatureToggles settingsStore;

  private final MapCamera camera = new MapCamera();

  private ContentSource<MapItem> drawerHandler;

  /**
   * Starts as CompositeItem.EMPTY and is overwritten by BottomDrawerHandler whenever it binds an
   * item into a drawer that is not collapsed.
   */
  MapItem selectedItem;

  private List<SurroundingListener> listeners =
      new ArrayList<SurroundingListener>();

  private MenuBinder optionsMenu;

  private MapsBottomView bottomView;

  public SurroundingController(
      Activity activity, Bundle arguments, View rootView, Bundle savedState
      ) {
    this.activity = activity;

    // The options menu is built before the settings exist and depends only on ProductRegistry.
    optionsMenu = createOptionsMenu();
    drawer = (BottomDrawerLayout)
        rootView.findViewById(R.id.expand_layout);
    bottomView = (MapsBottomView)
        rootView.findViewById(R.id.bottom_view);

    eventDispatcher = new BehaviorManager(this);

    defaultLocation = SettingsStore.getInstance().getDefaultArea();
    fallbackLocation = SettingsStore.getInstance().getFallbackArea();
    if (fallbackLocation == null) {
      fallbackLocation = defaultLocation;
    }

    // Saved state takes priority over the launch arguments, which take priority over a fresh
    // SurroundingSettings with its default flags.
    SurroundingSettings oldSettings = null;
    if (savedState != null) {
      oldSettings = (SurroundingSettings)
          savedState.getParcelable(SETTINGS_KEY);
      settings = oldSettings;
    }
    if (oldSettings == null) {
      if (arguments != null
          && arguments.containsKey("surroundingSettings")) {
        // request with settings
        oldSettings = (SurroundingSettings)
            arguments.getParcelable("surroundingSettings");
        settings = oldSettings;
      } else {
        // blank request
        oldSettings = new SurroundingSettings();
        settings = oldSettings;
      }
    }

    String filterId = oldSettings.getName();
    if (filterId != null) {
      // applyFilter is abstract and runs from this constructor, so a subclass implementation runs
      // before the subclass's own field initializers.
      applyFilter(filterId);
    }
    settingsStore = oldSettings.getSettings();
    // Without toggles in the settings, defaults from SettingsManager are used and flagged, so that
    // onFeaturesChanged writes changes back to them.
    if (settingsStore == null) {
      settingsStore = new FeatureToggles(
          SettingsManager.getInstance().getSurroundingOptions()
          );
      usingDefaultSettings = true;
    }
    settingsStore.addListener(this);

    drawer.useCompactHeight();
    drawer.setDrawerListener(this);

    drawerHandler = new BottomDrawerHandler(this);
    drawerHandler.setBottomView(bottomView);

    // register the item renderers
    drawerHandler.addRenderer(
        new DefaultOverlayRenderer(this.activity, this)
        );
    // Carsharing actions go to MapItemActionHandler, taxi actions to DefaultItemActionHandler and
    // car station bookings to LocationActionListener; the other renderers get no action listener
    // here.
    CarsharingRenderer carsharingRenderer = new CarsharingRenderer(this.activity, this);
    carsharingRenderer.setListener(new MapItemActionHandler(this));
    drawerHandler.addRenderer(
        carsharingRenderer
        );
    TaxiItemRenderer taxiRenderer = new TaxiItemRenderer(this.activity, this);
    taxiRenderer.setListener(
        new DefaultItemActionHandler(this)
        );
    drawerHandler.addRenderer(taxiRenderer);
    drawerHandler.addRenderer(
        new CarsharingEuropcarRenderer(this.activity, this)
        );
    drawerHandler.addRenderer(
        new CarStationRenderer(
            this.activity, this, new LocationActionListener(this)
        ));
    drawerHandler.addRenderer(
        new BikeStationRenderer(this.activity, this)
        );

    selectedItem = CompositeItem.EMPTY;
    drawerHandler.showItem(selectedItem);
    // This BehaviorManager replaces the one created above. The behaviors and the selection
    // listener below are registered on it, and setMapController later sets its host.
    eventDispatcher = new BehaviorManager(this);

    // These checks test extraFlags. The default extraFlags of 131 is 128 + 2 + 1, so a blank
    // request gets both behaviors.
    if (settings.isFlagSet(2)) {
      addMapEventHandler(new SurroundingBehavior(this, settingsStore));
    }

    if (settings.isFlagSet(128)) {
      addMapEventHandler(new ExtendedSurroundingBehavior(this, settingsStore));
    }

    MapItem layer = settings.getItems();
    if (layer != null) {
      int selectedIndex = settings.getSelectedIndex();
      // A selected index makes an ItemSelectListener wait for that child. An index beyond the
      // children throws from List.get, and a null child is rejected.
      if (selectedIndex >= 0) {
        MapItem selected = settings.getItems().getChildren().get(selectedIndex);
        if (selected == null) {
          throw new NullPointerException("item == null");
        }
        eventDispatcher.setSelectionListener(
            new ItemSelectListener(this, selected)
            );
      }

      // directly add fixed items
      addMapEventHandler(new FixedItemsBehavior(layer));
    }
  }

  public final void setMapController (MapController mapController) {
    // The old controller drops this overlay before the new one takes it; passing null only
    // detaches it and clears the dispatcher's host.
    if (this.mapController != null) {
      this.mapController.clearOverlay(this);
    }
    this.mapController = mapController;
    if (mapController != null) {
      mapController.setOverlay(this);
    }
    this.eventDispatcher.setHost(mapController);
  }

  private void addMapEventHandler(Behavior handler) {
    eventDispatcher.addBehavior(handler);
  }

  public final void saveState(Bundle outState) {
    outState.putParcelable(SETTINGS_KEY, settings);
  }

  /**
   * Updates the map view according to the specified parameters.
   */
  public final void centerOnTarget() {
    if (mapController == null) {
      throw new IllegalStateException("MapController is not attached");
    }
    // A pending focus restore on the map controller takes precedence over all the positioning
    // below.
    if (mapController.restoreFocusIfPending()) {
      return;
    }
    int flags = 0;
    if (settings.getSelectedIndex() < 0) {
      flags = flags | 64;
    }
    RoutePart bestRoute = null;
    int lastPriority = -1;
    // only the first source is asked for a route
    for (RouteSource source:  eventDispatcher.getSources()) {
      // Trace: lastPriority starts at -1, so the first source is queried and lastPriority becomes
      // 100. Later sources fail the 100 > 100 test and keep that result, so a null from the first
      // source leaves bestRoute null.
      int priority = 100;
      RoutePart route = bestRoute;
      if (priority > lastPriority) {
        route = source.getRoutePart();
        if (route == null) {
          route = bestRoute;
        }
        lastPriority = priority;
      }
      bestRoute = route;
    }

    if (bestRoute != null) {
      mapController.zoomToBounds(bestRoute, flags);
    } else {
      // Centering on the user needs extra flag 1 and flag 32. The defaults (flags 2272 = 2048 +
      // 128 + 64 + 32, extraFlags 131) satisfy both, but resetMapView clears bit 32, so after a
      // reset the location fix is no longer used.
      boolean centerOnMe = settings.isFlagSet(1);
      centerOnMe = centerOnMe
          && settings.hasFlag(32);
      if (centerOnMe) {
        Location locationFix = mapController.getLastLocation();
        if (locationFix != null) {
          // and fix is in required area
          boolean centerOnFix = fallbackLocation.contains(
              locationFix.getLatitude(), locationFix.getLongitude()
              );
          if (centerOnFix) {
            mapController.moveToLocation(locationFix, flags);
            return;
          }
        }

        // Reached when there is no fix or the fix lies outside the area. The map is invalidated at
        // most once, and then the default viewport below applies.
        resetMapView();
      }


      // fallback to default position
      mapController.setViewport(
          defaultLocation, 0,
          flags | 0x40
          );
    }
  }

  public final boolean isSatelliteMode() {
    return mapController != null && mapController.isSatelliteMode();
  }

  private MenuBinder createOptionsMenu() {
    List<MenuItemState> items = new ArrayList<MenuItemState>(2);
    items.add(new SatelliteToggleItem(this));
    items.add(new ArViewItem(this));

    // Return true if any product is not selected
    boolean hasDisabledProducts = false;
    // The options item is enabled when at least one product group is unselected; an empty group
    // list leaves it disabled.
    List<ProductGroup> productGroups = ProductRegistry.getInstance().getGroups();
    for (ProductGroup p: productGroups) {
      boolean isSelected = p.selected;
      if (!isSelected) {
        hasDisabledProducts = true;
        break;
      }
    }
    items.add(new OptionsMenuItem(this, hasDisabledProducts));
    return new MenuBinder(R.menu.surrounding_options, items);
  }

  public final FeatureToggles getSettingsStore() {
    return settingsStore;
  }

  public final SurroundingSettings getSettings() {
    return settings;
  }

  public final BottomDrawerLayout getDrawer() {
    return drawer;
  }

  public final boolean hideDrawerIfOpen() {
    boolean drawerHidden = false;
    // Returns true only when an open drawer was closed, so callers can tell whether the call had
    // an effect.
    if (getDrawer().isOpen()) {
      closeDrawer();
      drawerHidden = true;
    }
    return drawerHidden;
  }

  public final void startUpdates() {
    eventDispatcher.resumeAll();
  }

  public final void stopUpdates() {
    eventDispatcher.pauseAll();
  }

  public final void showItemDetail(GeoPoint point) {
    // An open drawer is only closed. Otherwise the map is reset and centered on the point, which
    // needs an attached map controller.
    if (getDrawer().isOpen()) {
      closeDrawer();
    } else {
      resetMapView();
      mapController.moveToCenter(point, -1.0F, 4);
    }
  }

  private void closeDrawer() {
    this.eventDispatcher.clearSelection();
    this.drawer.collapse();
  }

  @Override
  public final void onFeaturesChanged(FeatureToggles features) {
    // store the current list of active features
    if (usingDefaultSettings) {
      SettingsManager.getInstance().setSurroundingOptions(features.getValues());
      SettingsManager.getInstance().saveSettings();
    }
  }

  /**
   * Forwards a selection call to the event dispatcher and the drawer handler.
   * @param overlay Item which provides the specified item, if applicable
   * @param item Item context, must never null
   * @return Whether the item handler accepted this item
   */
  public final boolean selectItem(MapOverlay overlay, MapItem item) {
    if (item == null) {
      throw new NullPointerException("item");
    }

    // The dispatcher is told first, and the result returned is the drawer handler's answer.
    this.eventDispatcher.select(overlay, item);
    return this.drawerHandler.showItem(item);
  }

  public final void setSpinnerVisible(boolean visible) {
    if (spinnerItem != null) {
      spinnerItem.setVisible(visible);
    }
    // The state is kept even without a menu, so that inflateMenu can apply it once the spinner
    // item exists.
    spinnerVisible = visible;
  }

  public final boolean onMenuItemSelected(MenuItem item) {
    return optionsMenu.handleItemSelected(item);
  }

  public final void inflateMenu(Menu themeMenu, MenuInflater inflater) {
    // The spinner menu is inflated before the options items, and setSpinnerVisible reaches the
    // menu only after this has run.
    inflater.inflate(R.menu.spinner, themeMenu);
    spinnerItem = themeMenu.findItem(R.id.spinner);
    spinnerItem.setVisible(spinnerVisible);
    optionsMenu.inflateMenu(themeMenu, inflater);
  }

  /**
   * Invalidates the map if the one-time flag of the settings was still set.
   */
  public final void resetMapView() {
    // consumeFlag clears bit 0x20 and reports whether it was set, so the map is invalidated at
    // most once per settings object. With no controller attached, the bit is still consumed.
    if (settings.consumeFlag()) {
      if (mapController != null) {
        mapController.invalidateMap();
      }
    }
  }

  public final BehaviorManager getEventDispatcher() {
    return eventDispatcher;
  }

  public final MapCamera getCamera() {
    // The shared camera instance is passed to the controller, which returns the adjusted camera;
    // this needs an attached map controller.
    return mapController.adjustPosition(camera);
  }

  /**
   * Notifies registered listeners about the current MapController instance.
   */
  public final void notifyListeners() {
    MapController mapController = this.mapController;
    List<SurroundingListener> listeners = this.listeners;
    // Listeners are called in registration order with the current controller, which may be null; a
    // listener added twice is called twice.
    for (int i = 0, size = listeners.size(); i < size; i++) {
      listeners.get(i).onControllerAttached(this, mapController);
    }
  }

  public final boolean addListener(SurroundingListener listener) {
    return listeners.add(listener);
  }

  public final void collapseDrawer() {
    this.closeDrawer();
  }

  /**
   * Needs an attached map controller.
   */
  public final boolean isVisible(BoundingBox box) {
    return mapController.isVisible(box);
  }

  @Override
  public final void onSettled(boolean enabled) {
    // Settling unlocks the map, and settling while disabled also clears the selection, even
    // without a map controller.
    if (mapController != null) {
      mapController.unlockMap(enabled);
    }
    if (!enabled) {
      eventDispatcher.clearSelection();
    }
  }

  @Override
  public final void onAnimateTo(int type) {
    if (mapController != null) {
      mapController.lockMap(type);
    }
  }

  @Override
  public final void onOffsetChanged() {
    if (mapController != null) {
      mapController.onMapReady();
    }
  }

  public abstract void handleIntent(Intent intent);

  public abstract void openOptions();

  public abstract void openAugmentedReality();

  public abstract FragmentStarterContext getMapView();

  public abstract void closeMap();

  public abstract void setResult(Intent data);

  protected abstract void applyFilter(String filterName);
}
