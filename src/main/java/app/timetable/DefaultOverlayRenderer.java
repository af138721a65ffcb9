package app.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renderer for stations: the drawer shows their name and region (set by the drawer handler)
 * without extra content.
 */
public class DefaultOverlayRenderer extends ListItemRenderer {

    public DefaultOverlayRenderer(Context context, SurroundingController controller) {
        super(context, controller);
    }

    @Override
    public final View createView(Object item, ViewGroup parent) {
        return null;
    }

    @Override
    public final boolean isApplicable(Object item) {
        return item instanceof DetailedItem && ((DetailedItem) item).getStop().getTypeId() == 0;
    }

    @Override
    public final int getContentHeight() {
        return 0;
    }
}
