/*
 * Info cell whose icon is a drawable resource id, looked up through the image view's own context
 * every time the icon is bound.
 */
package app.timetable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ResourceCell extends InfoCell {

    private int resId;

    public ResourceCell(String type, String text, int resId) {
        super(type, text);
        this.resId = resId;
    }

    @Override
    public final void bindIcon(ImageView iconView) {
        // The drawable is loaded again on each bind, with no caching in this class.
        Resources res = iconView.getContext().getResources();
        Drawable img = res.getDrawable(resId);
        iconView.setImageDrawable(img);
    }

    @Override
    public String toString() {
        return ResourceCell.class.getSimpleName() + "{id=" + id + " text=" + text + " resId=" + resId + "}";
    }
}
