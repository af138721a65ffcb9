// Stand-in for Google Play Services' maps API (Play Services can't run here).
package com.google.android.gms.maps.model;

import android.graphics.Point;

/** Equal only to itself, like the real marker. */
public final class Marker {
    private final Runnable remover;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;

    /** Made by the GoogleMap stand-in, which passes what removes the marker from it. */
    public Marker(MarkerOptions options, Runnable remover) {
        this.remover = remover;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void remove() {
        remover.run();
    }

    /** Stand-in only: the icon the marker shows. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /** Stand-in only: whether the icon drawn with its anchor at screen point at covers (x, y). */
    public boolean covers(Point at, int x, int y) {
        // With no icon nothing is drawn, unlike the real default pin, yet taps hit 40 px.
        int w = icon != null && icon.getBitmap() != null ? icon.getBitmap().getWidth() : 40;
        int h = icon != null && icon.getBitmap() != null ? icon.getBitmap().getHeight() : 40;
        float left = at.x - w * anchorU;
        float top = at.y - h * anchorV;
        return x >= left && x < left + w && y >= top && y < top + h;
    }
}
