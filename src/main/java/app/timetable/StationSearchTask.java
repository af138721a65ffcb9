/*
 * Looks up stations near a location in the background and calls resolveLines on each one found.
 * The result is applied only if this task is still the fragment's searchTask: with no stations the
 * no-stations dialog opens, exactly one station is selected directly, and several are offered in
 * the station choice dialog after refreshing stops.
 */
package app.timetable;

import android.app.Dialog;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

final class StationSearchTask extends LocationTask
{
	private StationSearchRow searchRow;

	StationSearchTask(StationSearchRow row)
	{
		this.searchRow = row;
	}

	protected final List<Journey2> doInBackground(Location... locations)
	{
		return findStations(locations);
	}

	protected final void onPostExecute(List<Journey2> result)
	{
		if(this == searchRow.fragment.searchTask)
		{
			searchRow.stopLocating();
			final int count = result.size();
			if (count == 0)
				searchRow.fragment.getNoStationsDialog().show();
			else
			if (count == 1)
				searchRow.fragment.selectStation(result.get(0));
			else
			{
				searchRow.fragment.setStations(new ArrayList<Place2>(result));
				searchRow.fragment.stopRefresh();
				final Dialog dialog = searchRow.fragment.createStationDialog();
				dialog.show();
			}
		}
	}

	@Override
	protected final List<Journey2> findStations(Location... location)
	{
		final List<Journey2> result = super.findStations(location);
		for(int n=0; n<result.size(); n++)
			result.get(n).resolveLines();
		return result;
	}
}
