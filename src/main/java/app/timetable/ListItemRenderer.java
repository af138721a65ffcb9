package app.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the bottom drawer's item renderers: the view factory that the drawer's content source
 * asks, in the order added, whether it can show a selected map item.
 */
@SuppressWarnings("rawtypes")
public abstract class ListItemRenderer implements ViewFactory {

    protected final Context hostContext;

    protected final Context context;

    protected final SurroundingController controller;

    private ContentSource source;

    public ListItemRenderer(Context context, SurroundingController controller) {
        // Both fields hold the same context here; subclasses may read either.
        this.hostContext = context;
        this.context = context;
        this.controller = controller;
    }

    /** Creates the detail view for the item, or returns null to show none. */
    public abstract View createView(Object item, ViewGroup parent);

    /** Tells whether this renderer shows the item. */
    public abstract boolean isApplicable(Object item);

    /** The height the drawer needs for the view last created, 0 before it is laid out. */
    public abstract int getContentHeight();

    /** Drops what was kept for the last item shown. */
    public void recycle() {
    }

    /**
     * The ViewFactory calls map one-to-one onto the renderer methods: matches to isApplicable,
     * release to recycle, getCount to the content height. They are final, so subclasses cannot
     * change the mapping.
     */
    @Override
    public final boolean matches(Object item) {
        return isApplicable(item);
    }

    @Override
    public final void release() {
        recycle();
    }

    @Override
    public final int getCount() {
        return getContentHeight();
    }

    @Override
    public final void attach(ContentSource source) {
        // Only stored; a later attach replaces the earlier source.
        this.source = source;
    }
}
