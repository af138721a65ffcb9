/*
 * Minimal step that counts as done as soon as start has run: start sets state 1 and isDone checks
 * for it.
 */
package app.timetable;

import android.content.Context;

public class SingleStepTask extends ProcessStep {
	private int state = 0;

	public SingleStepTask(Context context) {
		super(context);
	}

	@Override
	protected final void start() {
		this.state = 1;
	}
	
	@Override
	protected final boolean isDone() {
		return this.state == 1;
	}
}
