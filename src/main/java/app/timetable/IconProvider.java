/*
 * Renders a drawable from an icon path in a given foreground and background color; loading
 * failures surface as DataException.
 */
package app.timetable;

import android.graphics.drawable.Drawable;

public interface IconProvider {
public Drawable renderIcon(
    final String path, final int colorInt, final int bgcolorInt) throws DataException;
}
