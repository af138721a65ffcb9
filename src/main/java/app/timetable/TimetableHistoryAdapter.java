/*
 * Binds saved routes to reusable rows showing start and destination names and regions, and sends
 * row taps, favorite-icon taps and long presses to a TimetableHistoryListener. Both the row and
 * its favorite icon are tagged with the SavedRoute so the click handlers can recover the item from
 * the clicked view.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Displays saved timetables.
 *
 */
public final class TimetableHistoryAdapter extends ArrayAdapter<SavedRoute> implements View.OnClickListener, View.OnLongClickListener {

    private final TimetableHistoryListener listener;
    private final int layout;

    public TimetableHistoryAdapter(Context context, List<SavedRoute> items, TimetableHistoryListener listener) {
        super(context, R.layout.row_history_timetable, items);
        // Rejecting a null listener here means the handlers never meet one later.
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        layout = R.layout.row_history_timetable;
        this.listener = listener;
    }

    @Override
    public final View getView(int pos, View reuseView, ViewGroup parent) {
        final SavedRoute saved = getItem(pos);
        final Journey t = saved.getTimetable();
        //inflate view
        View v;
        if (reuseView == null) {
            // With a null root the attach flag is ignored and the layout's root attributes produce
            // no layout params, so the list supplies default ones.
            v = LayoutInflater.from(getContext()).inflate(layout, null, true);
        } else {
            v = reuseView;
        }
        //set tags for identification
        v.setTag(saved);
        //search in view
        TextView tvStartName = (TextView) v.findViewById(R.id.tv_startname);
        TextView tvStartRegion = (TextView) v.findViewById(R.id.tv_startregion);
        TextView tvTargetName = (TextView) v.findViewById(R.id.tv_destname);
        TextView tvTargetRegion = (TextView) v.findViewById(R.id.tv_destregion);
        ImageView btnFav = (ImageView) v.findViewById(R.id.img_favorite);
        //set values
        tvStartName.setText(t.getStartPoint().getName());
        // Regions are set without any visibility change, so a route end without a region still
        // keeps its text view visible.
        tvStartRegion.setText(t.getStartPoint().getRegion());
        tvTargetName.setText(t.getDestinationPoint().getName());
        tvTargetRegion.setText(t.getDestinationPoint().getRegion());
        btnFav.setImageResource(saved.isFavorite() ? R.drawable.ic_favorite_active : R.drawable.ic_favorite_inactive);
        // onClick reads the tag of the view actually clicked, so without this the favorite icon's
        // clicks would fail the instanceof check and be dropped.
        btnFav.setTag(saved); // important!
        //click listeners
        v.setOnLongClickListener(this);
        v.setOnClickListener(this);
        btnFav.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SavedRoute) {
            SavedRoute saved = (SavedRoute) tag;
            // A tagged view whose id is neither row_container nor img_favorite is ignored.
            switch (v.getId()) {
                case R.id.row_container:
                    listener.onOpen(saved);
                    break;
                case R.id.img_favorite:
                    listener.onFavoriteToggled(saved);
                    break;
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns true, consuming the press, only when a SavedRoute tag is present.
        boolean result = false;
        if (listener != null) {
            Object tag = v.getTag();
            if (tag instanceof SavedRoute) {
                listener.onLongPress((SavedRoute) tag);
                result = true;
            }
        }
        return result;
    }
}
