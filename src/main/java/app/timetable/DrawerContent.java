package app.timetable;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.view.BottomDrawerLayout;

/**
 * Implemented by content placed in the bottom drawer layout.
 */
public interface DrawerContent {

    public void setDrawerLayout(BottomDrawerLayout layout);

    public int getPeekHeight();

    public void onExpanded();

    public void onCollapsed();
}
