/*
 * Orders journeys by descending weight. Ties are ordered by the datetime of the first point of the
 * first response's overview, then by its last point, both ascending.
 */
package app.timetable;

import java.util.Comparator;

public final class TimetableComparator implements Comparator
{
	@Override
	public final int compare(Object lhs, Object rhs)
	{
		Journey rt1 = (Journey) lhs;
		Journey rt2 = (Journey) rhs;

		// Example: a journey with weight 2 compared with one of weight 5 gives 3, so the heavier
		// journey sorts first.
		int rc = rt2.getWeight() - rt1.getWeight();

		if (rc == 0)
		{
			// equal rank: order by first departure, then by last arrival
			rc = rt1.getResponse(0).getOverview().getComponent(0).getPoint(0).getDatetime()
					.compareTo(rt2.getResponse(0).getOverview().getComponent(0).getPoint(0).getDatetime());

			if (rc == 0)
			{
				rc = rt1.getResponse(0).getOverview().getLastComponent().getPoint(-1).getDatetime()
						.compareTo(rt2.getResponse(0).getOverview().getLastComponent().getPoint(-1).getDatetime());
			}
		}

		return rc;
	}
}
