/*
 * Forwards the search options callbacks to the station monitor fragment: adjust, time and reset
 * clicks reach the matching fragment methods, and expanding or collapsing the view starts or stops
 * the periodic refresh.
 */
package app.timetable;

import android.content.Context;

final class MonitorViewCallbacks extends SearchOptionsController
{
	private StationMonitorFragment fragment;

	MonitorViewCallbacks(StationMonitorFragment fragment, Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onAdjustClick()
	{
		fragment.showAdjustments();
	}

	@Override
	protected final void onTimeClick()
	{
		fragment.showTimePicker();
	}

	@Override
	protected final void onReset()
	{
		fragment.resetMonitor();
	}

	@Override
	public final void applyExpanded(boolean value)
	{
		if (value)
			fragment.startRefresh();
		else
			fragment.stopRefresh();
	}
}
