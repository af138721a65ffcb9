/*
 * Merges several MapOverlay objects into one, so that remove and setSelected reach each member in
 * the order they were added; CompositeItem uses it to join the overlays of an item and its
 * children.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A group of {@link MapOverlay}s.
 */
public final class OverlayGroup extends MapOverlay
{
    private final List<MapOverlay> overlays;

    /** Constructor. */
    public OverlayGroup()
    {
        this.overlays = new ArrayList<MapOverlay>();
    }

    /**
     * Adds the overlay to the group.
     *
     * @param overlay the overlay to be added
     */
    public final void add(MapOverlay overlay)
    {
        // No checks are made, so the same overlay added twice is also removed twice.
        overlays.add(overlay);
    }

    /** {@inheritDoc} */
    public final void remove()
    {
        final List<MapOverlay> list = this.overlays;

        for (int i = 0, size = list.size(); i < size; i++)
            list.get(i).remove();
    }

    /** {@inheritDoc} */
    public final void setSelected(boolean selected)
    {
        final List<MapOverlay> list = this.overlays;

        for (int i = 0, size = list.size(); i < size; i++)
            list.get(i).setSelected(selected);
    }

    /** {@inheritDoc} */
    public final boolean equals(Object object)
    {
        if (object == this)
            return true;

        if (object == null)
            return false;

        if (!(object instanceof OverlayGroup))
            return false;

        OverlayGroup other = (OverlayGroup)object;
        // Two groups are equal when their lists hold equal overlays in the same order; the item
        // set on the group is not compared.
        return ObjectUtils.nullSafeEquals(overlays, other.overlays);
    }

    /** {@inheritDoc} */
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Built from the list only, matching equals.
        return prime * result + overlays.hashCode();
    }
}
