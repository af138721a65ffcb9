// Stand-in for Google Play Services' maps API (Play Services can't run here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Runnable remover;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by the GoogleMap stand-in, which passes what removes the line from it. */
    public Polyline(PolylineOptions options, Runnable remover) {
        this.remover = remover;
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public void remove() {
        remover.run();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
