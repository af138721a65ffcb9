// Stand-in for Google Play Services' maps API (Play Services can't run here): the map view draws no
// compass or zoom controls, so the flags are taken and dropped.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
