package app.timetable;

import android.location.Location;
import android.os.AsyncTask;

import java.util.List;

/**
 * Finds the stations of the points database near the given location, off the UI thread.
 */
abstract class LocationTask extends AsyncTask<Location, Void, List<Journey2>>
{
	protected List<Journey2> findStations(Location... location)
	{
		// Only the first location is used; called with no argument this throws
		// ArrayIndexOutOfBoundsException.
		return PointDatabase.getInstance().getPointsNear(location[0]);
	}
}
