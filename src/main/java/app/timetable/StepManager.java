/*
 * Runs a list of ProcessSteps as one process and reports to a ChainCallback. start calls each
 * step's start in order and stops early once a step has reported failure. On start, on resume and
 * whenever a step completes, notifyIfComplete checks every step's isDone and fires onComplete at
 * most once, and only after resume has set started. Lifecycle calls are forwarded to every step.
 */
package app.timetable;

import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StepManager implements StepListener {
	private List<ProcessStep> steps = new ArrayList();
	/**
	 * Set by resume and cleared by cancel; completion is reported only while it is true.
	 */
	private boolean started = false;
	private boolean aborted = false;
	private ChainCallback callback;
	/**
	 * Set after callback.onComplete has fired, so the callback fires at most once.
	 */
	private boolean running;

	public StepManager(Context context, ChainCallback callback) {
		if (context == null) {
			throw new NullPointerException("context");
		} else if (callback == null) {
			throw new NullPointerException();
		}

		this.callback = callback;
	}

	public final void start() {
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			step.start();
			if(this.aborted) {
				return;
			}
		}

		this.notifyIfComplete();
	}

	public final void setPendingIntent(PendingIntent pendingIntent) {
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			step.setPendingIntent(pendingIntent);
		}
	}

	public final void addStep(ProcessStep step) {
		this.steps.add(step);
		step.listener = this;
	}

	private void notifyIfComplete() {
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			if(!step.isDone()) {
				return;
			}
		}

		// An empty step list passes the loop, so completion then depends only on started and
		// running.
		if(this.started && !this.running) {
			this.callback.onComplete();
			this.running = true;
		}

	}

	public final void resume() {
		this.started = true;
		this.notifyIfComplete();
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			step.onResume();
		}

	}

	/**
	 * Clearing started means steps finishing afterwards do not trigger onComplete until resume
	 * runs again. Each step receives onFinish with the flag.
	 */
	public final void cancel(boolean cancel) {
		this.started = false;
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			step.onFinish(cancel);
		}

	}

	public final void onPause() {
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			step.onPause();
		}

	}

	@Override
	public final void onComplete() {
		this.notifyIfComplete();
	}

	@Override
	public final void onResult(boolean error) {
		// aborted is never reset, so after one failure a later start returns right after the first
		// step's start.
		this.aborted = true;
		this.callback.onFailed(error);
	}

	public final void stop() {
		Iterator iterator = this.steps.iterator();

		while(iterator.hasNext()) {
			ProcessStep step = (ProcessStep)iterator.next();
			step.onStop();
		}

	}

	public final boolean isStarted() {
		return this.started;
	}
}
