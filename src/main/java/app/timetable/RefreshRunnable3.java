/*
 * Runnable that WebcamFragment.scheduleRefresh posts; when it fires, it calls the fragment's
 * refresh.
 */
package app.timetable;

final class RefreshRunnable3 implements Runnable {

	private WebcamFragment fragment;

	RefreshRunnable3(WebcamFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
	    fragment.refresh();
	}
}
