/*
 * Contract for content placed in a BottomDrawerLayout: attaching, reporting height, and animation
 * callbacks.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.view.BottomDrawerLayout;

public interface DrawerContent {

    public void attachTo(BottomDrawerLayout layout);

    public int getContentHeight();

    public void onAnimateStart();

    public void onSettled();
}
