// Stand-in for Google Play Services' GoogleMap (Play Services can't run here): keeps its markers,
// polylines, camera, padding, map type and camera, click and marker listeners; camera changes are
// reported after a main-thread post, an animation ends (onFinish) on the next post unless stopped
// first. It draws no traffic, indoor or my-location layer and has no location source: those settings
// and the my-location listeners are taken and dropped.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private boolean changePosted;

    private final Runnable cameraChange = new Runnable() {
        public void run() {
            changePosted = false;
            if (cameraChangeListener != null)
                cameraChangeListener.onCameraChange(camera);
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    void notifyCameraChange() {
        view.invalidate();
        if (!changePosted) {
            changePosted = true;
            handler.post(cameraChange);
        }
    }

    void setCamera(CameraPosition position) {
        float zoom = Math.max(2f, Math.min(21f, position.zoom));
        camera = new CameraPosition(position.target, zoom);
        notifyCameraChange();
    }

    /** A drag by (dx, dy) pixels moves the camera target by as much. */
    void pan(float dx, float dy) {
        if (dx == 0 && dy == 0)
            return;
        Projection projection = getProjection();
        android.graphics.Point target = projection.toScreenLocation(camera.target);
        setCamera(new CameraPosition(projection.fromScreenLocation(
                new android.graphics.Point(Math.round(target.x + dx), Math.round(target.y + dy))), camera.zoom));
    }

    /** A tap on the view: the topmost marker whose icon covers (x, y) is clicked, else the map. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.covers(projection.toScreenLocation(marker.getPosition()), x, y)) {
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker))
                    return;
                // When no listener takes the click, this stub only recenters the camera on the
                // marker at once; the real map also opens the marker's info window.
                moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                return;
            }
        }
        if (mapClickListener != null)
            mapClickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point(x, y)));
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this));
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /**
     * The duration is ignored here: the camera jumps to the target in one step on the next
     * main-thread post, while the real map moves it gradually over that many milliseconds.
     */
    public final void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        stopAnimation();
        animationCallback = callback;
        animation = new Runnable() {
            public void run() {
                animation = null;
                animationCallback = null;
                setCamera(update.apply(GoogleMap.this));
                if (callback != null)
                    callback.onFinish();
            }
        };
        handler.post(animation);
    }

    public final void stopAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
            CancelableCallback callback = animationCallback;
            animationCallback = null;
            if (callback != null)
                callback.onCancel();
        }
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding.clone(),
                view.getResources().getDisplayMetrics().density);
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public final Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, new Runnable() {
            public void run() {
                removeShape(marker[0]);
            }
        });
        markers.add(marker[0]);
        view.invalidate();
        return marker[0];
    }

    public final Polyline addPolyline(PolylineOptions options) {
        final Polyline[] polyline = new Polyline[1];
        polyline[0] = new Polyline(options, new Runnable() {
            public void run() {
                removeShape(polyline[0]);
            }
        });
        polylines.add(polyline[0]);
        view.invalidate();
        return polyline[0];
    }

    private void removeShape(Object shape) {
        markers.remove(shape);
        polylines.remove(shape);
        view.invalidate();
    }

    /** Stand-in only: the markers on the map, in the order they were added. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** Stand-in only: the polylines on the map, in the order they were added. */
    public final List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public final void setTrafficEnabled(boolean enabled) {
    }

    public final void setIndoorEnabled(boolean enabled) {
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    /** No location source runs in the stand-in: null, as the real map gives before its first fix. */
    @Deprecated
    public final Location getMyLocation() {
        return null;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }
}
