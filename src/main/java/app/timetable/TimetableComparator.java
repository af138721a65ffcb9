package app.timetable;

import java.util.Comparator;

/**
 * Sorts by descending rank, then by earliest first departure, then by earliest last arrival.
 */
public final class TimetableComparator implements Comparator
{
	@Override
	public final int compare(Object lhs, Object rhs)
	{
		Timetable rt1 = (Timetable) lhs;
		Timetable rt2 = (Timetable) rhs;

		// Reversed subtraction puts the higher rank first; with ranks 5 and 2 the result is -3, so
		// the rank 5 entry sorts earlier.
		int rc = rt2.getRank() - rt1.getRank();

		if (rc == 0)
		{
			// equal rank: order by first departure, then by last arrival
			rc = rt1.getTimetable(0).getTrip().getSection(0).getStop(0).getTime().getValue()
					.compareTo(rt2.getTimetable(0).getTrip().getSection(0).getStop(0).getTime().getValue());

			if (rc == 0)
			{
				// Stop index -1 is passed for the last stop of the last section.
				rc = rt1.getTimetable(0).getTrip().getLastSection().getStop(-1).getTime().getValue()
						.compareTo(rt2.getTimetable(0).getTrip().getLastSection().getStop(-1).getTime().getValue());
			}
		}

		return rc;
	}
}
