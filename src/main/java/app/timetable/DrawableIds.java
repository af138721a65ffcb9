/*
 * Constants that copy two drawable resource ids from the generated R class.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    public static final int titlebar_background = R.drawable.titlebar_background;
    public static final int titlebar_background_color = R.drawable.titlebar_background_color;
}
