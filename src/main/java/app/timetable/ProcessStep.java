/*
 * Base class for one step in a StepManager sequence. Subclasses implement start and isDone, may
 * override the lifecycle hooks, and report failure through notifyListener to the listener that
 * addStep assigns.
 */
package app.timetable;

import android.app.PendingIntent;
import android.content.Context;

public abstract class ProcessStep {
	private Context context;
	StepListener listener;
	PendingIntent pendingIntent;
	
	public ProcessStep(Context context) {
		this.context = context;
	}

	protected abstract void start();
	protected abstract boolean isDone();

	public Context getContext() {
		return this.context;
	}

	protected final void notifyListener(boolean error) {
		if(this.listener != null) {
			this.listener.onResult(error);
		}

	}

	public void onResume() {
	}

	public void onFinish(boolean processComplete) {
	}

	public void onPause() {
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public void onStop() {
	}
}
