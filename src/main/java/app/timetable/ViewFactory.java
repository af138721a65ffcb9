package app.timetable;

import android.view.View;
import android.view.ViewGroup;

/**
 * Delegate responsible for creating views attached to a bottom drawer.
 */
public interface ViewFactory<T> {

    /** @return The number of child views if applicable. */
    public int getCount();

    /** Attaches this factory to a content source. */
    public void attach(ContentSource<? super T> source);

    /** Creates a view for the given container. */
    public View createView(T value, ViewGroup container);

    /** Tells whether this can create a view for another object. */
    public boolean matches(T edge);

    /** Releases the current content. */
    public void release();
}
