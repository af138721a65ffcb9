package app.timetable;

import android.os.Parcelable;

import java.util.List;

/**
 *
 * Model-dependent map information, such as a map marker or a path on the map.
 * <p>
 * Items are organised in a tree structure, where the leaves represent the
 * primitive map entities, such as markers or polylines.
 */
public interface MapItem extends Parcelable, RealObject
{
    /**
     * Creates a {@link MapOverlay} for the transient parts of this item.
     *
     * @param controller the controller managing the map instance
     * @return the overlay, or {@code null}
     */
    MapOverlay buildTransientOverlay(MapController controller);

    /**
     * Creates a {@link MapOverlay} for this item and its persistent parts.
     *
     * @param controller the controller managing the map instance
     * @return the overlay, or {@code null}
     */
    MapOverlay buildPersistentOverlay(MapController controller);

    /**
     * Returns the children of this item.
     *
     * @return the children
     */
    List<? extends MapItem> getChildren();

    /**
     * Returns the bounds of this item, or {@code null} if it has none.
     *
     * @return the bounds
     */
    RoutePart getBounds();

    /**
     * Returns whether this item builds persistent overlays.
     *
     * @return {@code true} if persistent, {@code false} otherwise
     */
    boolean isPersistent();
}
