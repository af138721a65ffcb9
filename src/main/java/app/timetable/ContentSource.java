package app.timetable;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards selected items as current content to a drawer host.
 */
public class ContentSource<T> {

    private List<ViewFactory<T>> items = new ArrayList<ViewFactory<T>>();

    private DrawerHost host;

    /** The item currently explicitly selected by the user. */
    public ViewFactory<T> currentItem;

    /** The value last given for selection. */
    public T currentValue;

    /**
     * Attaches this to its parent drawer host.
     * 
     * @param host The new parent drawer.
     */
    public final void setBottomView(DrawerHost host) {
        // The host is told about this source at once. A null host is stored but not notified.
        this.host = host;
        if (this.host != null)
            this.host.attachSource(this);
    }

    /**
     * Called when this has been newly attached to its parent host.
     */
    protected void bindDrawerContent(DrawerHost newHost) {
    }

    /**
     * Finds the item that matches the given value.
     * 
     * @param value The value to search for.
     */
    public final boolean showItem(T value) {
        // The first matching factory wins; if none matches, the content is cleared.
        for (ViewFactory<T> factory : items) {
            if (factory.matches(value)) {
                applyItem(factory, value);
                return true;
            }
        }
        applyItem(null, value);
        return false;
    }

    /**
     * Applies the given view factory as the new current item or sets
     * some empty content for any null argument.
     * 
     * @param factory The new factory object or null to reset the view.
     */
    private void applyItem(ViewFactory<T> factory, T value) {
        // host must be set before this runs. The previous item is released only when it is
        // replaced by a different factory.
        if (currentItem != null && currentItem != factory)
            currentItem.release();
        currentItem = factory;
        currentValue = value;

        if (factory != null) {
            View newDetail = factory.createView(value, host.getContainer());
            host.setContent(newDetail);
        } else {
            host.setContent(null);
        }
        // Called after every selection, not only when a host is first set.
        bindDrawerContent(host);
    }

    /**
     * Callback for subclasses.
     */
    public void onDrawerClosed() {
    }

    /**
     * Releases the current item.
     */
    public final void refresh() {
        // currentItem stays set after release.
        if (currentItem != null)
            currentItem.release();
    }

    /**
     * Adds an item to this source.
     * 
     * @param factory The factory object that creates all child views.
     */
    public final void addRenderer(ViewFactory<T> factory) {
        items.add(factory);
        factory.attach(this);
    }

    /**
     * @return The current item's count.
     *         Zero, if there's no current item.
     */
    public final int measureHeight() {
        return currentItem == null ? 0 : currentItem.getCount();
    }
}
