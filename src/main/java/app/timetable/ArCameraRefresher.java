/*
 * Runnable that waits two seconds on its own thread and then, if the view's context is an
 * Activity, posts a CameraStarter built from this refresher to that activity's UI thread.
 */
package app.timetable;

import android.app.Activity;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityCameraView;

public final class ArCameraRefresher implements Runnable {

	final AugmentedRealityCameraView view;

	public ArCameraRefresher(AugmentedRealityCameraView view) {
		this.view = view;
	}

	public final void run() {
		try {
			Thread.sleep(2000l);
		} catch (InterruptedException e) {
			DateFormatHolder.release();
		}

		// runOnUiThread needs an Activity, so with any other context nothing is posted.
		if (view.context instanceof Activity) {
			final Activity activity = (Activity) view.context;
			activity.runOnUiThread(new CameraStarter(this));
		}
	}
}
