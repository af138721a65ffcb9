/*
 * Calls setBackgroundCalculationsDone on each given Trip on a background thread. When that
 * finishes it notifies an optional listener, unless the task was cancelled. A RuntimeException
 * from any trip skips the remaining trips and is swallowed, so the listener still fires.
 */
package app.timetable;

import android.content.Context;
import android.os.AsyncTask;

public class CalculationTask extends AsyncTask<Trip, Void, Void> {

	private static final String TAG = CalculationTask.class.getSimpleName();

	@SuppressWarnings("unused")
	private Context mContext;

	private CalculationsFinishedListener mOnCalculationsFinishedListener;

	@Override
	protected Void doInBackground(Trip... trips) {

		try {
			if (trips.length != 0) {
				for (Trip trip : trips) {
					trip.setBackgroundCalculationsDone();
				}
			}
		} catch (RuntimeException e) {
			// ignore
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mOnCalculationsFinishedListener != null && !this.isCancelled()) {
			mOnCalculationsFinishedListener.onCalculationsFinished();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public final void setOnCalculationsFinishedListener(CalculationsFinishedListener listener) {
		mOnCalculationsFinishedListener = listener;
	}

	public final void detachListener() {
		mOnCalculationsFinishedListener = null;
	}
}
