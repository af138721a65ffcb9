/*
 * Base for form items that are bound to a child view by id and that hold one of three states,
 * NONE, CONTENT or ACTIVE. setState moves focus to or away from the focus view and then reports
 * the change to the SearchOptionsController through onStateChanged. Because onStateChanged always
 * calls the callback, setCallback must run before any state change. Until bindView runs, state
 * changes skip the focus handling. refreshView lets subclasses drop references to a view that is
 * being replaced.
 */
package app.timetable;

import android.view.View;

public class ListItem {
    private static final String TAG = ListItem.class.getSimpleName();

    public static final int NONE = 0, CONTENT = 1, ACTIVE = 2;

    final int viewId;
    SearchOptionsController callback;
    View view;
    private ListItem parent = null;
    int state = NONE;

    public ListItem(int id) {
        viewId = id;
    }

    public final void setCallback(SearchOptionsController callback) {
        this.callback = callback;
    }

    public final boolean hasView() {
        return view != null;
    }

    public final void setParent(ListItem parent) {
        this.parent = parent;
    }

    /**
     * Passes this item's state up to the parent unless this item is NONE. The parent becomes
     * CONTENT if it reports content, and otherwise it takes this item's state. For example, an
     * ACTIVE child under a parent without content makes the parent ACTIVE.
     */
    public final void moveToParent() {
        if (parent != null && state != NONE)
            parent.setState(parent.hasContent() ? CONTENT : state);
    }

    protected View getFocusView() {
        return view;
    }

    public final boolean isActive() {
        return state != NONE;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        // Setting the current state again does nothing, so the focus handling and onStateChanged
        // run only on a real change.
        if (this.state != state) {
            this.state = state;
            View focus = getFocusView();
            if (focus != null) {
                switch (state) {
                    case NONE:
                    case CONTENT:
                        focus.clearFocus();
                        break;
                    case ACTIVE:
                        focus.requestFocus();
                        break;
                }
            }
            onStateChanged(state);
        }
    }

    public boolean hasContent() {
        return false;
    }

    protected void onStateChanged(int state) {
        callback.select(this, state);
    }

    public void onFocusChanged(boolean hasFocus) {}

    /** Called when the search form expands (a search starts) or collapses. */
    public void applyExpanded(boolean expanded) {}

    protected final void notifyCallback(int flag) {
        callback.onAction(flag);
    }

    public final void bindView(View parent) {
        View child = parent.findViewById(viewId);
        if (child != null) {
            setView(child);
            return;
        }

        // Reached only when the parent has no child with viewId.
        throw new RuntimeException();
    }

    protected void setView(View view) {
        this.view = view;
    }

    public final void refreshView(View parent) {
        View child = parent.findViewById(viewId);
        if (child != null)
            clearView(child, child == view);
    }

    /**
     * identical is true only when the found child is the view bound here, and only then is the
     * reference dropped.
     */
    protected void clearView(View view, boolean identical) {
        if (identical)
            this.view = null;
    }
}
