/*
 * Wraps the system LocationManager. requestUpdate asks a provider for one location fix and moves
 * to state 2, and stop returns to state 0. Leaving state 1 or 2 always unregisters this object
 * from location updates. The listener callbacks do nothing here and are left for subclasses to
 * fill in.
 */
package app.timetable;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ConcurrentModificationException;

/**
 * Fordert die GPS-Position des Endgerätes ab.
 */
public class GpsLocationRequester implements GpsStatus.Listener, LocationListener {
    @SuppressWarnings("unused")
    private static final String TAG = GpsLocationRequester.class.getSimpleName();

    private LocationManager locationManager;
    private boolean updating;
    /**
     * 0 means idle and 2 means a single update was requested; setState also treats 1 as a
     * requesting state.
     */
    public int state = 0;

    public GpsLocationRequester(Context context) {
        updating = false;
        state = 0;
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void stop() {
        setState(0);
        // The GPS status listener is removed only while the updating flag is true.
        if (updating) {
            updating = false;
            locationManager.removeGpsStatusListener(this);
        }
    }

    private void setState(int value) {
        if (value != state) {
            int oldState = state;
            state = value;
            // Beim Verlassen eines Abfragezustands die Updates abmelden.
            switch (oldState) {
            case 1:
            case 2:
                locationManager.removeUpdates(this);
                break;
            }
            // If removeUpdates re-entered and changed the state, this throws instead of continuing
            // in an inconsistent state.
            if (state != value)
                throw new ConcurrentModificationException("State changed while leaving state.");
        }
    }

    public final boolean requestUpdate(String provider) {
        boolean result;
        try {
            locationManager.requestSingleUpdate(provider, this, null);
            // The state moves to 2 only after the request succeeded; on an exception the state
            // stays as it was, onError gets the exception, and false is returned.
            setState(2);
            result = true;
        } catch (Exception e) {
            onError(e);
            result = false;
        }
        return result;
    }

    /**
     * Hook for subclasses; requestUpdate ignores its return value.
     */
    public boolean onError(Exception e) {
        return true;
    }

    // LocationListener
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int status, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    // GpsStatus.Listener
    @Override
    public void onGpsStatusChanged(int i) {
    }

}
