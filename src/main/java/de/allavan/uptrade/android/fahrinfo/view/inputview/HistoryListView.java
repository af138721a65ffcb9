/*
 * Base list view for saved history items: it inflates view_history_list, wires the list, its empty
 * view and a progress bar, installs the adapter a subclass builds, and starts a background load
 * from the constructor. startLoading hands the view to HistoryLoadTask through AppExecutors and
 * keeps the returned task, so a later start or detaching from the window cancels it. Subclasses
 * supply the adapter, the loading query and showItems, and share the items list with their
 * adapter. Touching or drag-scrolling the list hides the soft keyboard.
 */
package de.allavan.uptrade.android.fahrinfo.view.inputview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.AppExecutors;
import app.timetable.HistoryLoadTask;
import app.timetable.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and displays a saved-items history list with a progress indicator.
 */
public abstract class HistoryListView<T> extends FrameLayout
        implements View.OnTouchListener, AbsListView.OnScrollListener {

    @SuppressWarnings("unused")
    private static final String TAG = HistoryListView.class.getSimpleName();

    /**
     * Created before any constructor body runs, so it already exists when init calls
     * createAdapter; subclasses give this same list to their adapter and refill it in place.
     */
    List<T> items = new ArrayList<>();

    public TextView emptyText;
    public View progressBar;

    private AsyncTask<Void, Void, List<T>> loadTask;

    public HistoryListView(final Context context) {
        super(context);
        init();
    }

    public HistoryListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HistoryListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_history_list, this);
        ListView listView = (ListView) this.findViewById(R.id.inputview_list);
        View emptyView = this.findViewById(R.id.inputview_list_emptyview);
        emptyText = (TextView) findViewById(R.id.inputview_list_emptyview_text);
        progressBar = this.findViewById(R.id.progressbar);

        // createAdapter runs here, inside the superclass constructor, before subclass field
        // initializers run; an adapter kept in a subclass field must have no initializer or it
        // would be overwritten afterwards.
        listView.setAdapter(createAdapter());
        listView.setEmptyView(emptyView);
        listView.setItemsCanFocus(true);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(this);
        // Default text only; subclass constructors set it again through setEmptyText after this
        // returns.
        emptyText.setText(R.string.empty_history_points);

        startLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a load that is still running once the view leaves the window.
        cancelLoading();
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // ignore
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Only a finger drag counts; flings and idle states leave focus and keyboard alone. Taking
        // focus first pulls it away from any text field before the keyboard is hidden.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            this.requestFocus();
            UiHelper.hideKeyboard(getContext(), getWindowToken());
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        UiHelper.hideKeyboard(getContext(), getWindowToken());
        // Returning false leaves the touch to the list, so scrolling and item clicks still work.
        return false;
    }

    public abstract void showItems(List<T> items);

    public final void startLoading() {
        // Cancelling first means only one load is tracked at a time; cancel(true) may interrupt a
        // running task.
        cancelLoading();
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        loadTask = AppExecutors.execute(new HistoryLoadTask<>(this), new Void[0]);
    }

    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    protected abstract ListAdapter createAdapter();

    public abstract List<T> loadItems();

    public final void setEmptyText(final CharSequence text) {
        emptyText.setText(text);
    }
}
