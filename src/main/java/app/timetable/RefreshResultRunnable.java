/*
 * Runs on the UI thread after each monitor refresh. It collapses the options view, then either
 * stores the returned monitor and lets the fragment show it, or returns to search, shows the
 * response error and ends refreshing; a result that is not a StationMonitorRequest only collapses
 * the view.
 */
package app.timetable;

final class RefreshResultRunnable implements Runnable
{
	private MonitorRefreshTask task;
	private HttpRequest result;

	RefreshResultRunnable(MonitorRefreshTask task, HttpRequest result)
	{
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run()
	{
		task.fragment.monitorView.setExpanded(false);
		if (result instanceof StationMonitorRequest)
		{
			final StationMonitorRequest temp = (StationMonitorRequest)result;
			if (temp.getStationMonitor() != null) {
				task.fragment.monitor = temp.getStationMonitor();
				task.fragment.onRefreshResult();
			}
			else {
				task.fragment.setState(StationMonitorFragment.state_search);
				final ErrorMessage error = temp.getResponseException();
				UiHelper.showErrorDialog(task.fragment.getActivity(), error);
				task.fragment.onRefreshFailed();
			}
		}
	}
}
