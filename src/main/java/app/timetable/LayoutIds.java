/*
 * Short names for layout resource ids, each copied from the generated R class of the app.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    public static final int layout_login_view = R.layout.layout_login_view;
    public static final int titlebar = R.layout.titlebar;
    public static final int uuid_row = R.layout.uuid_row;
}
