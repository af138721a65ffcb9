/*
 * Receives location updates for a SearchRow and forwards them only while it is still that row's
 * current locator, so a replaced or stopped listener has no effect. The first fix stops further
 * updates. Errors and disabled providers end the row's locating and show a toast.
 */
package app.timetable;

import android.content.Context;
import android.location.Location;

final class LocatingListener extends GpsLocationRequester {
    private SearchRow owner;
    private int providerDisabledCount = 0;

    LocatingListener(SearchRow owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        stop();
        if (this == owner.locator)
            owner.onLocation(location);
    }

    @Override
    public final boolean onError(Exception e) {
        if (this == owner.locator && state != 0) {
            owner.stopLocating();
            owner.showToast(0);
        }
        return super.onError(e);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        super.onProviderDisabled(provider);
        // SearchRow requests both the GPS and the network provider, so locating is given up on the
        // second disabled-provider report.
        if (++providerDisabledCount == 2 && this == owner.locator) {
            owner.stopLocating();
            owner.showToast(1);
        }
    }
}
