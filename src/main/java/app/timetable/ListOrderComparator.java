/*
 * Orders strings by their index in a given list. Strings absent from the list sort after all
 * listed ones, and two absent strings compare equal; with order [a,b], compare(b,a) is 1 and
 * compare(x,a) is +1.
 */
package app.timetable;

import java.util.Comparator;
import java.util.List;

public class ListOrderComparator implements Comparator<String>
{
	private final List<String> order;

	@Override
	public int compare(final String str1, final String str2)
	{
		final int ix1 = this.order.indexOf(str1);
		final int ix2 = this.order.indexOf(str2);
		if (ix1 == -1)
		{
			return ix2 == -1 ? 0 : +1;
		}
		else if (ix2 == -1)
		{
			return -1;
		}

		return ix1 - ix2;
	}

	public ListOrderComparator(final List<String> order)
	{
		this.order = order;
	}
}
