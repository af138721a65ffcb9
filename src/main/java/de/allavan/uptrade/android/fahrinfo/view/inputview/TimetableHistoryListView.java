/*
 * History list of saved connections: it loads SavedRoute entries from FavoriteTimetableDao and
 * shows them through a TimetableHistoryAdapter that shares the inherited items list and reports
 * back through TimetableHistoryListener. Open and long-press events are forwarded to the
 * TimetableClickListener given to setListener and dropped when none is set. A favorite toggle
 * flips the flag on the shown route, saves it and redraws the list.
 */
package de.allavan.uptrade.android.fahrinfo.view.inputview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.FavoriteTimetableDao;
import app.timetable.SavedRoute;
import app.timetable.TimetableClickListener;
import app.timetable.TimetableHistoryAdapter;
import app.timetable.TimetableHistoryListener;

import java.util.List;

/**
 * Loads and displays a connection history list with a progress indicator.
 */
public class TimetableHistoryListView extends HistoryListView<SavedRoute>
        implements TimetableHistoryListener {

    @SuppressWarnings("unused")
    private static final String TAG = TimetableHistoryListView.class.getSimpleName();

    private TimetableHistoryAdapter adapter;
    private TimetableClickListener listener;

    public TimetableHistoryListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimetableHistoryListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimetableHistoryListView(final Context context) {
        super(context);
        init();
    }

    /**
     * Runs after the superclass init and replaces its points text with the connection-specific
     * empty text.
     */
    private void init() {
        Context context = getContext();
        setEmptyText(context.getText(R.string.empty_history_connection));
    }

    public final void setListener(final TimetableClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected final ListAdapter createAdapter() {
        Context context = this.getContext();
        // Reached during the superclass constructor; the field carries no initializer, so the
        // stored adapter survives.
        adapter = new TimetableHistoryAdapter(context, items, this);
        // With automatic notification off, the two explicit notifyDataSetChanged calls in this
        // class drive redraws.
        adapter.setNotifyOnChange(false);
        return adapter;
    }

    @Override
    public final List<SavedRoute> loadItems() {
        return FavoriteTimetableDao.getInstance().list();
    }

    @Override
    public final void showItems(final List<SavedRoute> items) {
        // Emptied and refilled instead of reassigned, since the adapter keeps a reference to this
        // list.
        List<SavedRoute> adapterItems = this.items;
        adapterItems.clear();
        adapterItems.addAll(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onOpen(final SavedRoute timetable) {
        if (listener != null) {
            listener.onOpen(timetable);
        }
    }

    @Override
    public final void onFavoriteToggled(final SavedRoute timetable) {
        // The route object in the list is changed directly, so saving and notifying is enough to
        // show the new state.
        timetable.setFavorite(!timetable.isFavorite());
        FavoriteTimetableDao.getInstance().save(timetable);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLongPress(final SavedRoute timetable) {
        if (listener != null) {
            // Long press delegates the toggle to the outside listener instead of flipping the flag
            // locally.
            listener.onFavoriteToggled(timetable);
        }
    }
}
