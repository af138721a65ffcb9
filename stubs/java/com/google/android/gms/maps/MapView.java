// Stand-in for Google Play Services' MapView (Play Services can't run here): a plain View that owns a
// GoogleMap stand-in, hands it out after a main-thread post, draws its polylines and marker icons on
// a flat background, pans on a drag and turns a tap into a marker click or a map click.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class MapView extends View {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMapReadyCallback pendingCallback;
    private float downX, downY, lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
        setClickable(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("camera.lat")) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble("camera.lat"),
                    savedInstanceState.getDouble("camera.lng")), savedInstanceState.getFloat("camera.zoom")));
        }
    }

    /**
     * These lifecycle methods are empty here; the real view needs them forwarded to run its
     * renderer, while this one draws in onDraw whatever is called.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble("camera.lat", camera.target.latitude);
        outState.putDouble("camera.lng", camera.target.longitude);
        outState.putFloat("camera.zoom", camera.zoom);
    }

    public GoogleMap getMap() {
        return map;
    }

    /** The map is handed out once the view has a size, as the real map is ready only then. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // A second call made before the view has a size replaces the first callback, so only the
        // last one is answered; the real view answers each call.
        pendingCallback = callback;
        if (getWidth() > 0 && getHeight() > 0)
            deliverMap();
    }

    private void deliverMap() {
        final OnMapReadyCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onMapReady(map);
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.notifyCameraChange();
        if (w > 0 && h > 0)
            deliverMap();
    }

    /** A drag pans the map; a touch that ends where it began is a tap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled; this stub has no pinch or double-tap zoom,
        // which the real map gives by default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                map.pan(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10)
                    map.tap((int) event.getX(), (int) event.getY());
                else
                    map.pan(lastX - event.getX(), lastY - event.getY());
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(236, 232, 222) : Color.rgb(60, 84, 60));
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point last = null;
            for (LatLng p : line.getPoints()) {
                Point next = projection.toScreenLocation(p);
                if (last != null)
                    canvas.drawLine(last.x, last.y, next.x, next.y, paint);
                last = next;
            }
        }
        for (Marker marker : map.getMarkers()) {
            Point at = projection.toScreenLocation(marker.getPosition());
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), at.x - marker.getIcon().getBitmap().getWidth() * marker.getAnchorU(),
                        at.y - marker.getIcon().getBitmap().getHeight() * marker.getAnchorV(), null);
            }
        }
    }
}
