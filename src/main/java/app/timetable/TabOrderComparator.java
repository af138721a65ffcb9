/*
 * Sorts tabs by ascending order value; tabs with equal order compare as equal.
 */
package app.timetable;

import java.util.Comparator;

final class TabOrderComparator implements Comparator<Tab> {
	
	@Override
	public final int compare(Tab v, Tab w) {
		int rv = 0;
		if (v.order < w.order) {
			rv = -1;
		} else if (v.order > w.order) {
			rv = 1;
		}
		return rv;
	}
	
}
