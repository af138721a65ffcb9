// Stand-in for Google Play Services' maps API (Play Services can't run here): a Web Mercator
// projection of the camera onto the map view (256 dp tiles, no tilt or bearing); the camera target
// sits in the middle of the padded area, as on the real map.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;
    private final int[] padding;
    private final float density;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.density = density;
        this.worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        this.centerX = x(camera.target.longitude);
        this.centerY = y(camera.target.latitude);
    }

    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float screenCenterX() {
        return padding[0] + (width - padding[0] - padding[2]) / 2f;
    }

    private float screenCenterY() {
        return padding[1] + (height - padding[1] - padding[3]) / 2f;
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = centerX + (point.x - screenCenterX()) / worldSize;
        double wy = centerY + (point.y - screenCenterY()) / worldSize;
        double lon = wx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lon);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(screenCenterX() + (x(location.longitude) - centerX) * worldSize),
                (int) Math.round(screenCenterY() + (y(location.latitude) - centerY) * worldSize));
    }

    public VisibleRegion getVisibleRegion() {
        int l = padding[0], t = padding[1], r = width - padding[2], b = height - padding[3];
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(l, b)),
                fromScreenLocation(new Point(r, t))));
    }

    /** The camera that shows bounds in the padded area with px pixels to spare on every side. */
    CameraPosition fit(LatLngBounds bounds, int px) {
        double dx = Math.abs(x(bounds.northeast.longitude) - x(bounds.southwest.longitude));
        double dy = Math.abs(y(bounds.southwest.latitude) - y(bounds.northeast.latitude));
        // Before layout, width and height are 0, so w and h become 1 and the zoom falls low; the
        // real newLatLngBounds throws IllegalStateException then.
        double w = Math.max(1, width - padding[0] - padding[2] - 2 * px);
        double h = Math.max(1, height - padding[1] - padding[3] - 2 * px);
        double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
        float zoom = (float) (Math.log(scale / (256.0 * density)) / Math.log(2));
        return new CameraPosition(bounds.getCenter(), zoom);
    }
}
