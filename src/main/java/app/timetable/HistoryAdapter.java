/*
 * Binds saved points to reusable history rows and sends row taps, favorite-icon taps and long
 * presses to a HistoryListener. getView fills each row and tags both the row and its favorite icon
 * with the SavedPoint, and the click handlers read that tag back to find the item. One marker
 * loader is shared by all rows and set up again for each one.
 */
package app.timetable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Shows history points.
 *
 */
public final class HistoryAdapter extends ArrayAdapter<SavedPoint> implements View.OnClickListener, View.OnLongClickListener {

    private final HistoryListener listener;
    /**
     * Shared by every row; getView resets its point, style and size before each load, so each icon
     * reflects only the row being bound.
     */
    private final MarkerBitmapLoader iconLoader;
    private final int layout;

    public HistoryAdapter(Context context, List<SavedPoint> items, HistoryListener listener) {
        super(context, R.layout.row_history_point, items);
        // A null listener fails here at construction, which lets the click handlers call it
        // without checking.
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        iconLoader = new MarkerBitmapLoader(context);
        layout = R.layout.row_history_point;
        this.listener = listener;
    }

    @Override
    public final View getView(int pos, View reuseView, ViewGroup parent) {
        final SavedPoint point = getItem(pos);
        final Place2 p = point.getPoint();
        //Build view
        View v;
        if (reuseView == null) {
            v = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        } else {
            v = reuseView;
        }
        //set tags for identification
        v.setTag(point);
        //search in view
        ImageView btnFav = (ImageView) v.findViewById(R.id.img_favorite);
        ImageView imgIcon = (ImageView) v.findViewById(R.id.img_icon);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvRegion = (TextView) v.findViewById(R.id.tv_region);
        //set values
        btnFav.setTag(point);
        btnFav.setImageResource(point.isFavorite() ? R.drawable.ic_favorite_active : R.drawable.ic_favorite_inactive);
        // setup image
        MarkerBitmapLoader loader = iconLoader;
        // setPoint, applyIconStyle and fitToView all run before load so the shared loader is
        // configured for this row when it produces the drawable.
        loader.setPoint(p);
        MapIconStyler.applyIconStyle(loader, 0);
        loader.fitToView(imgIcon);
        Drawable marker = (Drawable) loader.load();
        imgIcon.setImageDrawable(marker);
        // name and region
        tvName.setText(p.getName());
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier point that had no region.
        if (p.hasRegion()) {
            tvRegion.setVisibility(View.VISIBLE);
            tvRegion.setText(p.getRegion());
        } else {
            tvRegion.setVisibility(View.GONE);
        }
        // click listeners
        v.setOnLongClickListener(this);
        v.setOnClickListener(this);
        btnFav.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SavedPoint) {
            // Only the row container and the favorite icon dispatch; a click on any other tagged
            // view is ignored.
            switch (v.getId()) {
                case R.id.row_container:
                    listener.onOpen((SavedPoint) tag);
                    break;
                case R.id.img_favorite:
                    listener.onFavoriteToggled((SavedPoint) tag);
                    break;
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns true, consuming the press, only when the view carries a SavedPoint tag.
        boolean result = false;
        Object tag = v.getTag();
        if (tag instanceof SavedPoint) {
            listener.onLongPress((SavedPoint) tag);
            result = true;
        }
        return result;
    }
}
