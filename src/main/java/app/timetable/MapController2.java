/*
 * Adapts a GoogleMap to the MapController API: camera moves, viewport fitting and centering all go
 * through one flag-driven method, and the map's camera, click, marker and location events are
 * forwarded to the attached SurroundingController overlay. Bottom padding is kept in step with the
 * drawer and capped so a strip of the map stays uncovered. The animating field is set while an
 * animated camera move is running, and onCameraAnimationDone clears it; while it is set, camera
 * changes do not reset the overlay's map view. adjustPosition reports the current zoom as a
 * priority and the screen area plus a margin as bounds.
 */
package app.timetable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Implements the MapController on top of Google Maps v2.
 */
public class MapController2 extends MapController implements
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationChangeListener {

    /** The Google map this object is attached to. */
    private final GoogleMap map;

    /** The factory used by this object for marker icon generation. */
    private final MarkerIconFactory iconFactory;

    /**
     * A view whose width and height are used to find how much of the
     * visible display lies behind the bottom drawer.
     */
    private View mapView;

    /** Part of the map height that the bottom padding never covers. */
    private final int bottomMargin;

    /** Set to true as long as a camera animation is running. */
    boolean animating = false;

    /**
     * Only the bottom edge is ever written; left, top and right stay 0, so setPadding always sends
     * zero for them.
     */
    private final Rect paddingRect = new Rect();

    /**
     * The same callback object is passed to every animateCamera call made by applyCameraUpdate.
     */
    private GoogleMap.CancelableCallback animationCallback = new CameraCallback(this);

    /** Reused screen point for finding the displayed center. */
    private Point screenCenter = new Point();

    /**
     * Read once from R.dimen.marker_size in the constructor and handed out by getMarkerSize.
     */
    private final int markerSize;

    /**
     * Throws IllegalArgumentException for a null map; mapView must be non-null because its
     * resources supply the display density. Registers this object as camera, marker, click and
     * my-location listener and turns on compass and zoom controls.
     */
    public MapController2(Activity context, GoogleMap map, View mapView) {
        super(context);
        if (map == null)
            throw new IllegalArgumentException();
        this.map = map;
        this.mapView = mapView;
        float density = this.mapView.getResources().getDisplayMetrics().density;
        // 68 dp in pixels; at density 3.0 this is 204 px, which setBottomPadding always leaves
        // above the padding.
        this.bottomMargin = (int) (68f * density);

        this.iconFactory = new MarkerIconFactory(
                new MarkerBitmapLoader(context));
        ((MarkerBitmapLoader) iconFactory.getSource()).setCache(
                ResultCache.getShared());

        this.map.setOnCameraChangeListener(this);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapClickListener(this);
        UiSettings mapSettings = map.getUiSettings();
        mapSettings.setCompassEnabled(true);
        mapSettings.setZoomControlsEnabled(true);
        this.map.setOnMyLocationChangeListener(this);
        this.map.setOnMyLocationButtonClickListener(this);
        markerSize = this.context.getResources().getDimensionPixelSize(R.dimen.marker_size);
    }

    /**
     * Applies the overlay's settings after the superclass call: flag 16 enables traffic, 1024
     * indoor maps, 2 picks satellite over normal, and isFlagSet(1) the my-location layer.
     */
    @Override
    public final void setOverlay(SurroundingController overlay) {
        super.setOverlay(overlay);
        GoogleMap map = this.map;
        SurroundingSettings s = overlay.getSettings();
        map.setTrafficEnabled(s.hasFlag(16));
        map.setIndoorEnabled(s.hasFlag(1024));
        map.setMapType(s.hasFlag(2)
                ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(s.isFlagSet(1));
    }

    /**
     * Unless 0x40 is set, the bottom padding is set to a third of the map height while the update
     * is started, then returned to the drawer offset. With a 1800 px map that is 600 px, capped by
     * setBottomPadding.
     */
    private void applyCameraUpdate(CameraUpdate update, int flags) {
        // 0x20: leave the camera untouched
        if ((flags & 0x20) != 0)
            return;
        this.map.stopAnimation();
        // 0x40: keep the current padding while moving
        boolean customPadding = (flags & 0x40) == 0;
        if (customPadding)
            setBottomPadding(mapView.getHeight() / 3);
        // 4: animate, 0x10: with a fixed duration
        if ((flags & 4) != 0) {
            // Set before animateCamera so camera changes fired during the animation do not reset
            // the overlay's map view.
            this.animating = true;
            if ((flags & 0x10) != 0) {
                this.map.animateCamera(update, 750, this.animationCallback);
            } else {
                this.map.animateCamera(update, this.animationCallback);
            }
        } else {
            // An immediate move is not an animation, so camera changes it causes do reset the
            // overlay's map view.
            this.animating = false;
            this.map.moveCamera(update);
        }
        if (customPadding)
            setBottomPadding(getDrawerOffset());
    }

    @Override
    protected final void animateToPoint(GeoPoint point, float zoom) {
        LatLng pos = PointConverter.toLatLng(point);
        applyCameraUpdate(CameraUpdateFactory.newLatLngZoom(pos, zoom), 0);
    }

    /**
     * padding is in pixels around the box; flags are passed to applyCameraUpdate.
     */
    @Override
    public final void setViewport(BoundingBox bounds, int padding, int flags) {
        // LatLngBounds throws IllegalArgumentException when minLat is greater than maxLat.
        applyCameraUpdate(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                new LatLng(bounds.minLat, bounds.minLon),
                new LatLng(bounds.maxLat, bounds.maxLon)
        ), padding), flags);
    }

    @Override
    public final void animateTo(double lat, double lon, float zoom, int flags) {
        // A negative zoom only pans and keeps the current zoom. center is updated before the move,
        // so it already holds the target while an animation runs.
        LatLng pos = new LatLng(lat, lon);
        GeoPoint point = PointConverter.toGeoPoint(pos);
        center = point;
        applyCameraUpdate(zoom >= 0.0f
                ? CameraUpdateFactory.newLatLngZoom(pos, zoom)
                : CameraUpdateFactory.newLatLng(pos), flags);
    }

    @Override
    public final boolean isVisible(BoundingBox bounds) {
        // Returns true only when both the northeast and southwest corners of the visible region
        // lie inside bounds; it tests whether the view fits inside bounds, not whether bounds is
        // on screen.
        VisibleRegion vr = map.getProjection().getVisibleRegion();
        LatLngBounds lb = vr.latLngBounds;
        LatLng ne = lb.northeast;
        LatLng sw = lb.southwest;
        if (!bounds.contains(ne.latitude, ne.longitude)) {
            return false;
        }
        if (!bounds.contains(sw.latitude, sw.longitude)) {
            return false;
        }
        return true;
    }

    @Override
    public final Location getLastLocation() {
        // Tries three sources in order and returns the first non-null fix: the superclass, the
        // map's my-location layer, then each enabled provider's last known location. Returns null
        // when none has a fix.
        Location mine = super.getLastLocation();
        if (mine != null) {
            return mine;
        }
        mine = map.getMyLocation();
        if (mine != null) {
            return mine;
        }
        LocationManager man = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        for (String oneProvider : man.getProviders(true)) {
            mine = man.getLastKnownLocation(oneProvider);
            if (mine == null) {
                continue;
            }
            break;
        }
        return mine;
    }

    private void setZoomControls(boolean enable) {
        this.map.getUiSettings().setZoomControlsEnabled(enable);
    }

    @Override
    public final boolean isSatelliteMode() {
        // Tests the map type with bit masks against the satellite and hybrid constants.
        int t = map.getMapType();
        if ((t & GoogleMap.MAP_TYPE_SATELLITE) != 0) {
            return true;
        }
        if ((t & GoogleMap.MAP_TYPE_HYBRID) != 0) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void setSatelliteMode(boolean satellite) {
        // Only satellite or normal is ever chosen, so a hybrid map asked for satellite mode
        // becomes plain satellite; setMapType is skipped when the type already matches.
        int t = map.getMapType();
        int choice = satellite
                ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL;
        if (choice != t) {
            map.setMapType(choice);
        }
    }

    @Override
    public final boolean isTouchable() {
        return true;
    }

    @Override
    public final MapOverlay createOverlay(ColoredPath path) {
        return new PolylineOverlay(path, this);
    }

    /**
     * Lowers the hue by 20 degrees and raises the value by 0.8; HSVToColor pins out-of-range
     * components. Example: hue 200 and value 0.5 give hue 180 and value 1.0 (1.3 pinned), with
     * saturation unchanged.
     */
    public static int tintColor(int original) {
        float[] hsv = new float[3];
        Color.colorToHSV(original, hsv);
        hsv[0] += -20.0f;
        hsv[1] += 0.0f;
        hsv[2] += 0.8f;
        return Color.HSVToColor(hsv);
    }

    @Override
    public final MapOverlay createOverlay(AnchoredItem displayed) {
        return new MarkerOverlay(displayed, this);
    }

    @Override
    public final void invalidateMap() {
    }

    public final MarkerIconFactory getIconFactory() {
        return iconFactory;
    }

    /** Called by CameraCallback when an animation finished or was cancelled. */
    static void onCameraAnimationDone(MapController2 controller) {
        // With animating cleared, the next onCameraChange resets the overlay's map view again.
        controller.animating = false;
    }

    public final int getMarkerSize() {
        return markerSize;
    }

    public final GoogleMap getMap() {
        return map;
    }

    /**
     * Example: a 1800 px map with a 204 px margin turns a request of 2000 into 1596, while 500
     * stays 500.
     */
    private void setBottomPadding(int newHeight) {
        this.paddingRect.bottom = Math.min(newHeight, this.mapView.getHeight() - this.bottomMargin);
        this.map.setPadding(this.paddingRect.left, this.paddingRect.top,
                this.paddingRect.right, this.paddingRect.bottom);
    }

    @Override
    public final void onMapReady() {    }

    /**
     * Zoom controls are shown only for a non-interactive unlock, and the padding returns to the
     * drawer offset before the superclass is called.
     */
    @Override
    public final void unlockMap(boolean interactive) {
        setZoomControls(!interactive);
        setBottomPadding(getDrawerOffset());
        super.unlockMap(interactive);
    }

    /**
     * The padding follows the given height, capped by setBottomPadding, and zoom controls are
     * hidden before the superclass is called.
     */
    @Override
    public final void lockMap(int height) {
        setBottomPadding(height);
        setZoomControls(false);
        super.lockMap(height);
    }

    /**
     * Unless an animation is running, the overlay's map view is reset first. When not locked,
     * center becomes the map point under the middle of the view width at one third of its height,
     * e.g. (540, 600) on a 1080x1800 view, and zoom is stored. Listeners are notified whenever an
     * overlay exists.
     */
    @Override
    public void onCameraChange(CameraPosition info) {
        if (!animating) {
            if (overlay != null) {
                overlay.resetMapView();
            }
        }
        if (!locked) {
            screenCenter.x = mapView.getWidth() / 2;
            screenCenter.y = mapView.getHeight() / 3;
            LatLng position = map.getProjection().fromScreenLocation(screenCenter);
            float zoom = info.zoom;
            GeoPoint point = PointConverter.toGeoPoint(position);
            center = point;
            this.zoom = zoom;
        }
        if (overlay != null)
            overlay.notifyListeners();
    }

    @Override
    public void onMapClick(LatLng position) {
        GeoPoint point = PointConverter.toGeoPoint(position);
        if (overlay != null) {
            overlay.showItemDetail(point);
        }
    }

    /**
     * Always returns true, which tells GoogleMap the click is consumed, so its default centering
     * and info window do not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // consume it silently if there's no overlay yet
        if (overlay == null) {
            return true;
        }
        overlay.resetMapView();
        // A click on the marker that is already selected only resets the map view.
        if (new MarkerOverlay(marker).equals(overlay.getEventDispatcher().getSelected())) {
            return true;
        }
        MarkerOverlay dummy = new MarkerOverlay(marker);
        MapItem displayed = overlay.getEventDispatcher().getItemFor(dummy);
        if (displayed == null)
            return true;
        MapOverlay shown = overlay.getEventDispatcher().getViewFor(displayed);
        if (shown != null) {
            // Only anchored items have a point to center on; other items are selected without
            // moving the camera.
            if (displayed instanceof AnchoredItem) {
                moveToCenter(((AnchoredItem) displayed).getPoint(), -1.0f, 5);
            }
            overlay.selectItem(shown, displayed);
        }
        return true;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets GoogleMap run its default action of moving the camera to the user's
        // location.
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Pans to each new fix only while the overlay settings have flag 32. This animateCamera
        // call does not set animating, so its camera changes reset the overlay's map view.
        if (overlay == null || !overlay.getSettings().hasFlag(32)) {
            return;
        }
        map.animateCamera(CameraUpdateFactory.newLatLng(
                new LatLng(location.getLatitude(),
                        location.getLongitude())));
    }

    /**
     * Fills in the given object and returns it. The zoom maps to the priority field: below
     * 13 gives 0, below 15 gives 1, otherwise 2. The bounding box covers the screen plus a margin
     * of 10% of the larger side. At 1080x1920 that margin is 192 px beyond every edge. The box is
     * null if no corner can be projected.
     */
    @Override
    public final MapCamera adjustPosition(MapCamera position) {
        // The given object is filled in place and returned.
        MapCamera camera = position;

        // Get the current geometry
        float zoom = this.map.getCameraPosition().zoom;

        // Example: zoom 14.2 gives priority 1 and exactly 15.0 gives 2.
        int priority;
        if (zoom < 13.0f) {
            priority = 0;
        } else {
            if (zoom < 15.0f) {
                priority = 1;
            } else {
                priority = 2;
            }
        }

        camera.zoom = zoom;

        // Determine area
        Projection p = map.getProjection();
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        double minLurRatio = 0.1; // margin around the view as a share of its larger side
        // The larger side sets the margin for both axes; a 720x1280 view gets (int)(0.1 * 1280) =
        // 128 px.
        int map_x_lur = (int) (minLurRatio * Math.max(w, h));
        int map_y_lur = map_x_lur;
        boolean found = false;
        // The extremes start at the largest values of the opposite sign, so found stops a box
        // being built from these untouched starting values.
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        Point window = new Point(0, 0);
        // Bit 0 of i picks the left or right edge and bit 1 the top or bottom, so i = 0..3 visit
        // all four corners of the enlarged rectangle.
        for (int i = 0; i < 4; i++) {
            window.x = (i & 1) == 0 ? -map_x_lur : (w + map_x_lur);
            window.y = (i & 2) == 0 ? -map_y_lur : (h + map_y_lur);
            LatLng geo = p.fromScreenLocation(window);
            // A corner the projection cannot map is skipped; the box is built from whichever
            // corners succeed.
            if (geo == null) {
                continue;
            }
            found = true;
            minLat = Math.min(minLat, geo.latitude);
            maxLat = Math.max(maxLat, geo.latitude);
            minLon = Math.min(minLon, geo.longitude);
            maxLon = Math.max(maxLon, geo.longitude);
        }
        camera.bounds = found
                ? new BoundingBox(new GeoPoint(minLon, maxLat),
                        new GeoPoint(maxLon, minLat)) : null;

        camera.priority = priority;

        return camera;
    }
}
/* vi: set tabstop=4 expandtab shiftwidth=4 softtabstop=4: */
