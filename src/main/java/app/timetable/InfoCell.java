package app.timetable;

import android.widget.ImageView;

/**
 * One cell of the car details grid: an id (a cell with the same id replaces the old one), its text
 * and an icon bound by the subclass.
 */
public abstract class InfoCell {

    public final String id;

    public final String text;

    public InfoCell(String id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Called with the grid's icon view; the subclass decides which image it shows.
     */
    public abstract void bindIcon(ImageView iconView);
}
