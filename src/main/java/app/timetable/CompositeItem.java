package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * The implementation of a composite map item which can have children and has no
 * coordinates on the map
 */
public class CompositeItem implements MapItem
{

    /** Blank map item. */
    public static final EmptyItem EMPTY;

    /** Parcelable implementation. */
    public static final Parcelable.Creator<CompositeItem> CREATOR;


    private List<MapItem> children;
    private boolean withLocation;
    private boolean persistent;
    /**
     * Once hashCode has run, the children are frozen so the cached hash cannot go stale.
     */
    private boolean hashFrozen = false;
    /**
     * Zero means not computed; a computed hash of 0 is recomputed on every call.
     */
    private int cachedHash = 0;
    static { EMPTY = new EmptyItem(); }
    static { CREATOR = new CompositeItemCreator(); }

    /**
     * Constructor.
     *
     * @param withLocation whether the item has bounds
     * @param persistent whether the item builds persistent overlays
     */
    public CompositeItem(boolean withLocation, boolean persistent)
    {
        this.withLocation = withLocation;
        this.persistent = persistent;
    }

    /** {@inheritDoc} */
    public final boolean isReal()
    {
        return true;
    }

    /**
     * Returns the children of this item.
     *
     * @return the children
     */
    public List<? extends MapItem> getChildren()
    {
        // Never returns null; with no children it returns an empty list.
        return ListUtil.orEmpty(children);
    }

    /**
     * Adds a child item.
     *
     * @param child the child to be added
     * @return {@code true} if was not contained before, {@code false} otherwise
     */
    public final boolean addChild(MapItem child)
    {
        // Adding after hashing would change the hash of an item that may already sit in a
        // hash-based collection.
        if (hashFrozen)
            throw new IllegalStateException("Adding items after hashCode is disallowed");

        List<MapItem> list = this.children;

        if (list == null) {
            list = new ArrayList<MapItem>();
            this.children = list;
        }

        // Duplicates are ignored and return false; the list is created on the first add.
        return list.contains(child) ? false : list.add(child);
    }

    /** {@inheritDoc} */
    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * Creates a default bounding box containing all the locatable children of
     * this item.
     */
    public final RoutePart getBounds()
    {
        // Items without a location return null, even when their children have bounds.
        if (!withLocation)
            return null;

        RoutePart result = createBounds();
        List<? extends MapItem> list = getChildren();

        for (int i = 0, size = list.size(); i < size; i++) {
            MapItem item = list.get(i);
            RoutePart part = item.getBounds();

            // Children without bounds are skipped; if neither this item nor any child has bounds,
            // the result is null.
            if (result != null) {
                if (part != null)
                    result = result.combine(part);
            } else
                result = part;
        }

        return result;
    }

    /**
     * Override this if your item has a location of its own. The location will
     * be added to the children locations.
     *
     * @return a bounding box containing all the items geometry
     */
    protected RoutePart createBounds()
    {
        return null;
    }

    /** {@inheritDoc} */
    public final MapOverlay buildTransientOverlay(MapController controller)
    {
        List<? extends MapItem> children = getChildren();
        MapOverlay extraOverlay = null;
        MapOverlay group = null;

        for (int i = 0, size = children.size(); i < size; i++) {
            MapItem item = children.get(i);

            // Only children that are not persistent go into the transient overlay.
            if (!item.isPersistent()) {
                MapOverlay overlay = item.buildPersistentOverlay(controller);

                if (overlay != null) {
                    // A single overlay is returned as it is; a second one starts a group, and
                    // later ones are added to that group.
                    if (group != null) {
                        ((OverlayGroup)group).add(overlay);
                    } else if (overlay instanceof OverlayGroup) {
                        group = overlay;

                        if (extraOverlay != null)
                            ((OverlayGroup)group).add(extraOverlay);

                        extraOverlay = overlay;
                    } else if (extraOverlay != null) {
                        group = new OverlayGroup();
                        ((OverlayGroup)group).add(extraOverlay);
                        ((OverlayGroup)group).add(overlay);
                        extraOverlay = group;
                    } else
                        extraOverlay = overlay;
                }
            }
        }

        return extraOverlay;
    }

    /** {@inheritDoc} */
    public final MapOverlay buildPersistentOverlay(MapController controller)
    {
        MapOverlay primaryOverlay = buildOverlay(controller);
        OverlayGroup group = null;
        MapOverlay overlayGroup = null;
        List<? extends MapItem> children = getChildren();

        for (int i = 0, size = children.size(); i < size; i++) {
            MapItem item = children.get(i);

            if (item.isPersistent()) {
                MapOverlay overlay = item.buildPersistentOverlay(controller);

                if (overlay != null) {
                    // The group is created only for the first persistent child overlay.
                    if (overlayGroup == null)
                        group = new OverlayGroup();

                    group.add(overlay);
                    overlayGroup = group;
                }
            }
        }

        // The item's own overlay is added after its children, or returned alone when there are
        // none.
        if (primaryOverlay != null) {
            if (overlayGroup == null)
                overlayGroup = primaryOverlay;
            else
                group.add(primaryOverlay);
        }

        return overlayGroup;
    }

    /**
     * Creates the overlay of this item itself, without its children.
     *
     * @return null if no overlay is built for this item
     */
    protected MapOverlay buildOverlay(MapController controller)
    {
        return null;
    }

    /** {@inheritDoc} */
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        result.append(this.getClass().getName()).append("{");
        appendDescription(result);
        result.append("}");
        return result.toString();
    }

    /**
     * Override to add specific fields to the string representation of the item.
     *
     * @param description the string representation of this item
     */
    protected void appendDescription(StringBuilder description)
    {
        // Prints the child count rather than the children, so the output stays short.
        description.append("children=").append(children == null ? "null" : children.size()).
        append(" persistent=").append(persistent).
        append(" withLoc=").append(withLocation);
    }

    /** {@inheritDoc} */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;

        if (o == null)
            return false;

        // Equality requires exactly the same class, so a subclass is never equal to its base.
        if (this.getClass() != o.getClass())
            return false;

        CompositeItem item = (CompositeItem)o;
        return ObjectUtils.nullSafeEquals(this.children, item.children);
    }

    /** {@inheritDoc} */
    public final int hashCode()
    {
        int hash = this.cachedHash;

        if (hash == 0) {
            // The hash is frozen before computing, which stops any further addChild.
            this.hashFrozen = true;
            hash = computeHash();
            this.cachedHash = hash;
        }

        return hash;
    }

    /** Override this to add specific fields to the hash code computation. */
    protected int computeHash()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.children == null) ? 0 : this.children.hashCode());
        return result;
    }

    /** {@inheritDoc} */
    public void writeToParcel(Parcel parcel, int mask)
    {
        // The flags are written as ints ahead of the list; the parcel constructor reads them back
        // in this order.
        parcel.writeInt(withLocation ? 1 : 0);
        parcel.writeInt(persistent ? 1 : 0);
        ParcelUtils.writeParcelableList(parcel, children, mask);
    }

    /** Parcelable implementation. */
    public CompositeItem(Parcel parcel)
    {
        this.withLocation = parcel.readInt() != 0;
        this.persistent = parcel.readInt() != 0;
        children = ParcelUtils.readParcelableList(parcel, MapItem.class.getClassLoader());
    }

    /** {@inheritDoc} */
    public int describeContents()
    {
        return 0;
    }

    /** Constructor. */
    public CompositeItem()
    {
        // The no-argument form has a location and builds persistent overlays.
        this(true, true);
    }
}
