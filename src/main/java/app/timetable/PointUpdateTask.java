/*
 * Background task that saves the real points 0 and 1 of each given journey as favorite points.
 * Each journey that has both a start and a destination is also saved as a favorite route.
 */
package app.timetable;

import android.os.AsyncTask;

public class PointUpdateTask extends AsyncTask
{
	private static final String TAG = PointUpdateTask.class.getSimpleName();

	private static final int[] indices = {0, 1};

	@Override
	protected Object doInBackground(Object[] history)
	{
		for (Journey timetable: (Journey[]) history) {
			for (int index : indices) {
				Place2 point = timetable.getPoint(index);
				if (point.isReal()) {
					FavoritePointDao.getInstance().save(new SavedPoint(point), true);
				}
			}
			if (timetable.hasStartAndDestination()) {
				// The route is saved as a copy held in a new TripList, not as the journey that was
				// passed in.
				Journey journey = new TripList();
				journey.copyFrom(timetable);
				FavoriteTimetableDao.getInstance().save(new SavedRoute(journey, false, 0L), true);
			}
        }
		return null;
	}
}
