/*
 * Presents search results as a scrollable graphic timetable that shows the current time.
 * createView inflates once, starts the LocationUpdater, registers this as renderer and navigation
 * listener, and hands over any scroll saved earlier. setData switches between the timetable and
 * the empty view, and does nothing until the view exists, so a journey set before createView is
 * not kept. The scroll offsets live in two fields: they are refreshed from the view on pause,
 * destroyView and saveState, stored in a Bundle under class-qualified keys, and applied at the
 * next inflation. Clock ticks and resume push the current time into the view.
 */
package app.timetable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.adjustments.AdjustmentsOverviewView;
import de.allavan.uptrade.android.fahrinfo.view.graphictimetable.GraphicTimetableView;

public class GraphicTimetableOverview extends ResultsPresenter
        implements IntCallback, Callback, LifecycleListener, TickListener {

    private final SearchResultsFragment listener;
    private Journey timetableState = Journey.EMPTY;
    /**
     * Started in createView and resume; stopped in pause and destroyView.
     */
    final private LocationUpdater updater = new LocationUpdater(this);
    private View rootView = null;
    private AdjustmentsOverviewView adjustmentsView;
    private GraphicTimetableView graphicTimetable;
    private View emptyView;
    private boolean showSearchTime = false;
    /**
     * Last known scroll offsets; 0 until restored or saved.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    private final Context context;

    public GraphicTimetableOverview(final Context context, final SearchResultsFragment pageListener) {
        this.context = context;
        this.listener = pageListener;
    }

    /**
     * Prefixing the class name keeps these keys apart from other entries in a shared Bundle.
     */
    private static final String scrollXKey = GraphicTimetableOverview.class.getName() + ".SCROLLX";
    private static final String scrollYKey = GraphicTimetableOverview.class.getName() + ".SCROLLY";


    @Override
    public final View createView(final ViewGroup container) {
        if (rootView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View view //
                    = layoutInflater.inflate(R.layout.fragment_timetable_overview_graphic, container, false);

            updater.setRunning(true);

            adjustmentsView = (AdjustmentsOverviewView) view.findViewById(R.id.adjustments);

            graphicTimetable = (GraphicTimetableView) view.findViewById(R.id.graphic_timetable);
            emptyView = view.findViewById(android.R.id.empty);
            graphicTimetable.setRenderer(this);
            // Offsets from restoreState or from an earlier view are handed to the new view here.
            graphicTimetable.setPendingScroll(scrollX, scrollY);

            graphicTimetable.setNavigationListener(this);

            // Applies the current showSearchTime flag, which may have been set before the view
            // existed.
            updateSearchTime();

            rootView = view;
        }
        return rootView;
    }

    private void updateSearchTime() {
        if (graphicTimetable != null) {
            graphicTimetable.setNavigationVisible(showSearchTime);
        }
    }

    @Override
    public final void onUpdate() {
        // Redraws and re-pushes the stored journey; createView must have run first, since
        // graphicTimetable is used here without a null check.
        graphicTimetable.invalidate();
        setData(timetableState);
    }

    @Override
    public final boolean matchesMode() {
        return true;
    }

    @Override
    public final void setData(final Journey timetable) {
        if (graphicTimetable != null) {
            // With trips, the view gets this as listener and is shown; without trips, the listener
            // is removed and the empty view takes its place.
            if (timetable.hasTrips()) {
                graphicTimetable.setTimetableListener(this);
                graphicTimetable.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                graphicTimetable.setTimetableListener(null);
                graphicTimetable.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // must not be null!
            this.timetableState = timetable;
            adjustmentsView.bindAdjustments(timetable);
            graphicTimetable.updateTrips(timetable);
        }
    }

    @Override
    public final void onValueChanged(final int index) {
        listener.onValueChanged(index);
    }

    @Override
    public final void setHasItems(final boolean show) {
        // Unlike the list page, this takes effect at once if the view exists, and createView
        // reapplies it otherwise.
        this.showSearchTime = show;
        updateSearchTime();
    }

    @Override
    public final void onStart() {
        // Start forwards step 0 and stop forwards step 1 to changeTime, the same steps the list
        // page sends for its earlier and later buttons.
        listener.changeTime(0);
    }

    @Override
    public final void onStop() {
        listener.changeTime(1);
    }

    @Override
    public final void destroyView() {
        // Scroll is read before the view reference is dropped, so the next createView can restore
        // it.
        saveScroll();

        updater.setRunning(false);
        rootView = null;
    }

    private void saveScroll() {
        if (graphicTimetable != null) {
            scrollX = graphicTimetable.getHorizontalScroll();
            scrollY = graphicTimetable.getVerticalScroll();
        }
    }

    @Override
    public final void pause() {
        saveScroll();
        updater.setRunning(false);
    }

    @Override
    public final void resume() {
        // The time is applied at once rather than waiting for the next tick.
        updater.setRunning(true);
        applyTime(Clock.getInstance().getCurrentServerTime());
    }

    @Override
    public final void restoreState(final Bundle outState) {
        // Missing keys fall back to 0.
        scrollX = outState.getInt(scrollXKey, 0);
        scrollY = outState.getInt(scrollYKey, 0);
    }

    @Override
    public final void saveState(final Bundle outState) {
        // Refreshes the fields from the live view first, so the saved values are current even
        // without a prior pause.
        saveScroll();
        outState.putInt(scrollXKey, scrollX);
        outState.putInt(scrollYKey, scrollY);
    }


    @Override
    public final void onTick(final long time) {
        applyTime(time);
    }

    /**
     * Ignored while no view has been created.
     */
    private void applyTime(final long time) {
        if (graphicTimetable != null) {
            graphicTimetable.setCurrentTime(time);
        }
    }
}
