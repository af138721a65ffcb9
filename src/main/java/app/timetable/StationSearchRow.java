/*
 * Station search row for the monitor fragment: it accepts only null or StationPoints without a
 * point id, builds a StationPoint from the typed text, and starts a StationSearchTask when a
 * location arrives. Text that resolves to a point different from the monitor's stops refreshing,
 * forgets the remembered station and returns the fragment to search.
 */
package app.timetable;

import android.location.Location;

import de.allavan.uptrade.android.fahrinfo.R;

final class StationSearchRow extends SearchRow
{
	final StationMonitorFragment fragment;

	StationSearchRow(StationMonitorFragment fragment)
	{
		super(R.id.searchrow_station, 0, true);
		this.fragment = fragment;
	}

	@Override
	public final Place2 createDefaultPoint()
	{
		return new StationPoint(null, getText().toString(), null, null);
	}

	@Override
	public final boolean isAcceptable(Place2 point)
	{
		return (point == null) || ((point instanceof StationPoint) && (! point.hasPointId()));
	}

	@Override
	public final void onTextResolved(CharSequence value)
	{
		super.onTextResolved(value);
		if (! fragment.monitor.getPoint().equals(point))
		{
			fragment.stopRefresh();
			fragment.stationPoint = null;
			fragment.setState(StationMonitorFragment.state_search);
		}
	}

	@Override
	public final void stopLocating()
	{
		fragment.searchTask = null;
		super.stopLocating();
	}

	@Override
	public final void onLocation(Location where)
	{
		fragment.searchTask = new StationSearchTask(this).execute(where);
	}
}
