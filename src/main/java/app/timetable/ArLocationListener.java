/*
 * Rebuilds the activity's AR markers whenever the device has moved far enough. The last accepted
 * fix is kept on the activity, and each accepted fix fetches nearby points from the PointDatabase
 * singleton. The renderer's markers are then replaced with one ArLabel per point, and the renderer
 * gets the new location.
 */
package app.timetable;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityActivity;

import java.util.List;

public final class ArLocationListener implements LocationListener {

	private AugmentedRealityActivity activity;
	private boolean moved;
	
	public ArLocationListener(AugmentedRealityActivity activity) {
		this.activity = activity;
		this.moved = false;
	}

	public final void onLocationChanged(Location location) {
		if (activity.location == null) {
			activity.location = location;
			moved = true;

		} else {
			float movedDistance = activity.location.distanceTo(location);

			// Distance is measured from the last accepted fix, not the previous callback. A single
			// 15 m step is ignored, but two such steps in one direction reach 30 m and trigger a
			// rebuild.
			if (movedDistance < 20) {
				moved = false;
			} else {
				moved = true;
			}
		}

		if (moved) {
			activity.location = location;
			
			List<Journey2> points = PointDatabase.getInstance()
					.getPointsNear(activity.location);

			activity.renderer.clearMarkers();

			for (final Journey2 p : points) {
				ArLabel labl = new ArLabel(p, activity.location);
				activity.renderer.addMarker(labl);
			}
			activity.renderer.updateLocation(activity.location);
		}
	}

	public final void onProviderDisabled(String provider) {
	}

	public final void onProviderEnabled(String provider) {
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
