/*
 * Timer task that runs a station monitor request and, on completion, hands the request to the UI
 * thread through a RefreshResultRunnable bound to the fragment.
 */
package app.timetable;

final class MonitorRefreshTask extends RequestTimerTask
{
	final StationMonitorFragment fragment;

	MonitorRefreshTask(StationMonitorFragment fragment, StationMonitorRequest request, boolean reveal)
	{
		super(request, reveal);
		this.fragment = fragment;
	}

	@Override
	public final void onComplete(HttpRequest request)
	{
		fragment.getActivity().runOnUiThread(new RefreshResultRunnable(this, request));
	}
}
