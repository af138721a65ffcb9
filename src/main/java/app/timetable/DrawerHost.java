package app.timetable;

import android.view.View;
import android.view.ViewGroup;

/**
 * The interface through which the parent bottom drawer communicates
 * with its content source.
 */
public interface DrawerHost {

    /**
     * Called when a content source has been attached to this host.
     * 
     * @param source The source attached to this host.
     */
    public void attachSource(ContentSource<?> source);

    /**
     * @return The view container available for any content view.
     */
    public ViewGroup getContainer();

    /**
     * Sets the given view as the drawer's content, replacing any
     * existent content.
     */
    public void setContent(View view);

    /**
     * Sets the drawer's title text.
     */
    public void setTitle(String text);

    /**
     * Sets the drawer's subtitle text.
     */
    public void setSubtitle(String text);
}
