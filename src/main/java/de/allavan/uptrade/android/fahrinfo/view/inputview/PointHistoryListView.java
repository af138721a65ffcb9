/*
 * History list of saved points: it loads them from FavoritePointDao, shows them through a
 * HistoryAdapter bound to the shared items list, and acts as that adapter's HistoryListener.
 * Opening and long-pressing a point go to the HistoryClickListener set by setListener, while a
 * favorite toggle is handled here by flipping the flag, saving the point and refreshing the list.
 */
package de.allavan.uptrade.android.fahrinfo.view.inputview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.FavoritePointDao;
import app.timetable.HistoryAdapter;
import app.timetable.HistoryClickListener;
import app.timetable.HistoryListener;
import app.timetable.SavedPoint;

import java.util.List;

/**
 * Loads and displays a point history list with a progress indicator.
 */
public class PointHistoryListView extends HistoryListView<SavedPoint>
        implements HistoryListener {

    @SuppressWarnings("unused")
    private static final String TAG = PointHistoryListView.class.getSimpleName();

    private HistoryAdapter adapter;
    private HistoryClickListener listener;

    public PointHistoryListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PointHistoryListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointHistoryListView(final Context context) {
        super(context);
        init();
    }

    /**
     * A private method separate from the superclass init; it runs after that one and sets the
     * empty text again from the context's resources.
     */
    private void init() {
        Context context = getContext();
        setEmptyText(context.getText(R.string.empty_history_points));
    }

    public final void setListener(final HistoryClickListener listener) {
        this.listener = listener;
    }


    @Override
    protected final ListAdapter createAdapter() {
        Context context = getContext();
        // Called from the superclass constructor; the adapter field has no initializer, so this
        // assignment is kept.
        adapter = new HistoryAdapter(context, items, this);
        // Automatic notification is off, so showItems and onFavoriteToggled call
        // notifyDataSetChanged themselves.
        adapter.setNotifyOnChange(false);
        return adapter;
    }

    @Override
    public final List<SavedPoint> loadItems() {
        return FavoritePointDao.getInstance().list(null, null);
    }

    @Override
    public final void showItems(final List<SavedPoint> items) {
        // Refilled in place rather than replaced, because the adapter holds this very list
        // instance.
        List<SavedPoint> adapterItems = this.items;
        adapterItems.clear();
        adapterItems.addAll(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onOpen(final SavedPoint point) {
        if (listener != null) {
            listener.onOpen(point);
        }
    }

    @Override
    public final void onFavoriteToggled(final SavedPoint point) {
        // Changes the displayed object itself, so the refresh below redraws it without a reload.
        point.setFavorite(!point.isFavorite());
        FavoritePointDao.getInstance().save(point);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLongPress(final SavedPoint point) {
        // Like onOpen, nothing happens if no listener was set.
        if (listener != null) {
            // A long press asks the outside listener to toggle, rather than toggling here as
            // onFavoriteToggled does.
            listener.onFavoriteToggled(point);
        }
    }
}
