/*
 * Live read-only list giving, at each index, the first response's overview of a TimetableList
 * child.
 */
package app.timetable;

import java.util.AbstractList;

final class TimetableItemList extends AbstractList
{
	private TimetableList owner;

	TimetableItemList(TimetableList owner)
	{
		this.owner = owner;
	}

	@Override
	public final Object get(int index)
	{
		return owner.children.get(index).getResponse(0).getOverview();
	}

	@Override
	public final int size()
	{
		return owner.children.size();
	}
}
