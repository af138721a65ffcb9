// Stand-in for Google Play Services' maps API (Play Services can't run here).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /**
     * Only the bounds; the real class also has the four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
