/*
 * Runs the journey search form: two chained search rows plus a monitor item and a RowSwapper
 * handed to a SearchOptionsController, above a two-tab pager of timetable and point history lists.
 * The timetable from getTimetableAt(-1) is the shared state: saveRows copies row points into it,
 * refreshViews copies it back, and saveState persists it with adjustments and history page to
 * preferences, which onCreateView reads. search starts a RouteVerifyDialog held in pendingQuery,
 * answered through onRouteVerified, onRouteUpdated and onDialogDone. Child screens return through
 * onActivityResult with request codes 33 to 36. While the time is not fixed, onTick keeps the
 * desired time current.
 */
package app.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.inputview.HistoryListView;
import de.allavan.uptrade.android.fahrinfo.view.inputview.PointHistoryListView;
import de.allavan.uptrade.android.fahrinfo.view.inputview.TimetableHistoryListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TimetableSearchFragment extends TimetableFragment
    implements
        RouteVerifyListener,
        HistoryClickListener,
        TimetableClickListener,
        TickListener,
        ResourceChangeListener {

    private static String tag = TimetableSearchFragment.class.getSimpleName();
    /**
     * Tab positions in the history pager; onCreateView also sets them as the tags of the two
     * history lists, so refreshHistoryTab can find a list by the same value.
     */
    static final Integer timetableTab = 0;
    static final Integer pointsTab = 1;
    private ViewPager pager;
    private List<Place2> items;
    private SearchOptionsController formController;
    /**
     * Pager page to show; -1 means not yet read, so onCreateView loads it from preferences, while
     * onDestroyView stores the live position here so a recreated view keeps it.
     */
    private int historyPage;
    /**
     * True once a concrete time was chosen; while false the desired time follows the clock through
     * updateTime and the refreshController runs.
     */
    private boolean timeFixed;
    private LocationUpdater refreshController;
    /**
     * Verification dialog of the latest search, or null; search replaces it, cancelPending stops
     * and clears it, and onDialogDone reports errors only for this exact instance.
     */
    private RouteVerifyDialog pendingQuery;
    /**
     * Created on the first onDialogDone, on the thread that makes that call.
     */
    private Handler handler;
    /**
     * Start row then destination row, filled in onCreate; rows are matched to timetable points
     * through getMode.
     */
    private List<SearchRow> searchRows;

    public TimetableSearchFragment() {
        this.items = new ArrayList();
        this.historyPage = -1;
        this.timeFixed = false;
        this.refreshController = new LocationUpdater(this);
        this.searchRows = new ArrayList(2);
    }

    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The controller is recreated on every onCreate and dropped in onDestroy; every method
            // that reads formController must run between the two.
            this.formController = new FormCallbacks(this, this.getActivity());
            this.formController.setCallback(ResultCache.getShared());
            List rows = this.searchRows;
            // Clearing first keeps exactly two rows if onCreate runs again on the same instance,
            // since the list is created only in the constructor.
            rows.clear();
            SearchRow fromRow = new SearchRow(R.id.searchrow_from, 0, false);
            SearchRow toRow = new SearchRow(R.id.searchrow_to, 1, true);
            fromRow.setHint("start");
            toRow.setHint("dest");
            rows.add(fromRow);
            rows.add(toRow);
            SearchRow previous = null;

            // chain the rows; the last one wraps around to the first
            SearchRow current;
            for(Iterator iterator = rows.iterator(); iterator.hasNext(); previous = current) {
                current = (SearchRow)iterator.next();
                if(previous != null) {
                    previous.setParent(current);
                }
            }

            if(previous != null) {
                previous.setParent((ListItem)rows.get(0));
            }

            // The form shows both rows, then a monitor item and a RowSwapper that receives the
            // same rows list.
            ArrayList formItems = new ArrayList(3);
            formItems.addAll(rows);
            formItems.add(new MonitorListItem("timetable"));
            formItems.add(new RowSwapper(rows));
            this.formController.setItems(formItems);
            // A timetable saved by onSaveInstanceState is restored here; if it is real,
            // onCreateView keeps it instead of loading the copy in preferences.
            if(savedInstanceState != null) {
                Journey saved = savedInstanceState.getParcelable("mTimetable");
                if(saved != null) {
                    this.setTimetable(saved);
                }
            }

            this.setHasOptionsMenu(true);
        } catch (RuntimeException e) {
            Throwable cause = e;

            do {
                if (cause == null) {
                    throw e;
                }

                e.getStackTrace();
                cause = cause.getCause();
            } while (true);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable_search, container, false);
        this.formController.setActive(SettingsManager.getInstance().isReadContactsAllowed());
        this.formController.bindView(view);
        this.pager = (ViewPager)view.findViewById(R.id.pager);
        TimetableHistoryListView connectionsList = (TimetableHistoryListView)view.findViewById(R.id.history_connections);
        PointHistoryListView pointsList = (PointHistoryListView)view.findViewById(R.id.history_points);
        connectionsList.setTag(timetableTab);
        pointsList.setTag(pointsTab);
        connectionsList.setListener(this);
        pointsList.setListener(this);
        this.pager.setAdapter(new HistoryPagerAdapter(this));
        PagerTabStrip tabStrip = (PagerTabStrip)view.findViewById(R.id.tabstrip);
        tabStrip.setDrawFullUnderline(true);
        tabStrip.setTabIndicatorColorResource(R.color.theme_primary);
        if(this.historyPage < 0) {
            this.historyPage = SettingsManager.getInstance().getPreferences().getInt("timetable_search.history_page", 0);
        }

        // Only pages 0 and 1 exist, so a stored value outside that range, say 5, falls back to 0.
        if(this.historyPage < 0 || this.historyPage >= 2) {
            this.historyPage = 0;
        }

        this.pager.setCurrentItem(this.historyPage, false);
        // Preferences are consulted only when no real timetable is present, for example when
        // onCreate restored none.
        Journey timetable = this.getTimetableAt(-1);
        if(timetable == null || !timetable.isReal()) {
            String json = SettingsManager.getInstance().getPreferences().getString("timetable_search.timetable", (String)null);
            timetable = null;
            if(json != null) {
                // The stored JSON carries no adjustments, since saveState strips them, so they are
                // loaded separately from their own key below.
                RequestPayload payload = JsonMapper.getSerializer().fromJson(json, RequestPayload.class);
                timetable = payload.getTimetable();
            }

            if(timetable != null && timetable.isReal()) {
                // A stored search keeps its points, but its time is reset to the current server
                // time.
                timetable.setDesiredDatetime(new DateTime(Clock.getInstance().getCurrentServerTime()));
                timetable.setAdjustments(AdjustmentValues.load(SettingsManager.getInstance().getPreferences(), "timetable_search.adjustments"));
                this.setTimetable(timetable);
            } else {
                // With nothing usable stored, ensureTimetable keeps the existing timetable,
                // converting it to the type the provider setting needs.
                this.ensureTimetable();
            }

            // Writing back right away makes preferences match what was just restored.
            this.saveState();
        }

        this.refreshViews();
        this.selectEmptyRow();
        return view;
    }

    public void onResume() {
        super.onResume();
        Journey timetable = this.getTimetableAt(-1);
        timetable.clearVerified();
        Iterator iterator = this.searchRows.iterator();

        while(iterator.hasNext()) {
            SearchRow row = (SearchRow)iterator.next();
            row.setupAdapter();
        }

        // Re-checks the timetable type against the provider setting, which may have changed while
        // paused.
        this.ensureTimetable();
        // Undone in onPause, so the fragment is registered only between onResume and onPause.
        ResourceManager.getInstance().addChangeListener(this);
        this.refreshController.setRunning(!this.timeFixed);
        this.updateTime(Clock.getInstance().getCurrentServerTime());
        if(!this.timeFixed) {
            this.getTimetableAt(-1).setDesiredDatetime(new DateTime());
        }

    }

    public void onPause() {
        super.onPause();
        // Row points are copied into the timetable first, so onSaveInstanceState and a later
        // saveState see the latest input.
        this.saveRows();
        this.hideKeyboard();
        if(this.isVisible()) {
            this.cancelPending();
        }

        this.refreshController.setRunning(false);
        ResourceManager.getInstance().removeChangeListener(this);
    }

    public final void onChanged() {
        // New resources bring the "vba" filters that refreshViews reads.
        this.saveRows();
        this.refreshViews();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putParcelable("mTimetable", this.getTimetableAt(-1));
    }

    public void onDestroyView() {
        this.saveRows();
        // Must be read before the pager reference is dropped below; the next onCreateView restores
        // this page.
        this.historyPage = this.pager.getCurrentItem();
        this.pager = null;
        this.formController.unbindView(this.getView());
        super.onDestroyView();
    }

    public void onDestroy() {
        this.items.clear();
        this.formController.init();
        this.formController = null;
        // saveState runs last, so the history page recorded in onDestroyView is persisted too.
        this.saveState();
        super.onDestroy();
    }


    public final int startFragment(Fragment child, String tag) {
        // Opening any other child screen stops the running verification; only a
        // SearchResultsFragment leaves it running.
        if(!(child instanceof SearchResultsFragment)) {
            this.cancelPending();
        }

        return super.startFragment(child, tag);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.formController.inflateMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The form controller gets the first chance at a menu item; the superclass sees it only if
        // the controller returns false.
        return this.formController.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Time picker result, requested with code 33 in showTimePicker; its isStartKey flag
            // chooses departure or arrival.
            case 33:
                // When no fixed time was chosen, 0 is passed, and setSearchTime treats 0 as now.
                if(resultCode == Activity.RESULT_OK) {
                    boolean dateTimeSet = data.getBooleanExtra(DateTimeDialogFragment.dateTimeSetKey, false);
                    this.setSearchTime(dateTimeSet, dateTimeSet?data.getLongExtra(DateTimeDialogFragment.dateTimeKey, 0L):0L, data.getBooleanExtra(DateTimeDialogFragment.isStartKey, true));
                }
                break;
            case 34:
                if(resultCode == Activity.RESULT_OK) {
                    // Adjustments from the screen opened in showAdjustments are applied to the
                    // timetable and persisted at once; a null value leaves everything as is.
                    AdjustmentValues adjustments = (AdjustmentValues)data.getExtras().getParcelable(AdjustmentsFragment.ADJUSTMENTS_KEY);
                    if(adjustments != null) {
                        Journey timetable = this.getTimetableAt(-1);
                        timetable.setAdjustments(adjustments);
                        saveAdjustments(adjustments);
                    }
                }
                break;
            // Codes 35 and 36 come from the point and route favorite screens; only result code 2
            // reloads the matching history list.
            case 35:
                if(resultCode == 2) {
                    this.refreshHistoryTab(pointsTab);
                }
                break;
            case 36:
                if(resultCode == 2) {
                    this.refreshHistoryTab(timetableTab);
                }
        }

    }

    private void refreshHistoryTab(Integer tab) {
        // Without a view (a child screen is shown) the lists load anew when the form returns.
        View view = this.pager == null ? null : this.pager.findViewWithTag(tab);
        if (view instanceof HistoryListView) {
            ((HistoryListView)view).startLoading();
        }

    }

    private void setSearchTime(boolean fixed, long time, boolean isDeparture) {
        // Zero stands for the current server time; the fixed flag still comes from the caller.
        if(time == 0L) {
            time = Clock.getInstance().getCurrentServerTime();
        }

        this.timeFixed = fixed;
        this.refreshController.setRunning(!this.timeFixed);
        Journey timetable = this.getTimetableAt(-1);
        timetable.setDesiredDatetime(new DateTime(time));
        AdjustmentValues adjustments = timetable.getAdjustments();
        // Adjustments change only when the direction flips: arrival sets "desiredDatetimeIs" to
        // "arriving", departure removes the key; e.g. isDeparture false on a departure search adds
        // the key and saves.
        if(isDeparture != adjustments.isDeparture()) {
            if(isDeparture) {
                adjustments.removeAdjustment("desiredDatetimeIs");
            } else {
                adjustments.setAdjustment("desiredDatetimeIs", "arriving");
            }

            saveAdjustments(adjustments);
        }

        this.formController.onTimeChanged(fixed, time);
    }

    public final CharSequence getFallbackTitle() {
        return this.getText(R.string.title_fragment_timetable_search);
    }

    public final Journey setTimetable(Journey timetable) {
        Journey previous = super.setTimetable(timetable);
        // ensureTimetable may install a converted copy, in which case this method runs again for
        // that copy before refreshViews here.
        this.ensureTimetable();
        this.refreshViews();
        return previous;
    }

    public final void onRouteVerified(Journey response) {
        // Adjustments and domain list are taken before copyFrom and set again after it, so the
        // verified response cannot replace the user's filters or provider domains.
        AdjustmentValues adjustments = this.getTimetableAt(-1).getAdjustments();
        DomainList domains = this.getTimetableAt(-1).getDomainList();
        Journey local = this.getTimetableAt(-1);
        local.copyFrom(response);
        this.getTimetableAt(-1).setAdjustments(adjustments);
        this.getTimetableAt(-1).setDomainList(domains);
        this.refreshViews();
    }

    public final void onRouteUpdated(Journey requested, Journey response, boolean has_dialog) {
        // With has_dialog, a PointUpdateTask is handed to AppExecutors with requested and a new
        // results screen opens on the response with its spinner on; otherwise an already open
        // results screen only redraws.
        if (has_dialog) {
            AppExecutors.execute(new PointUpdateTask(), requested);
            SearchResultsFragment frag = new SearchResultsFragment();
            frag.setTimetable(response);
            frag.setSpinnerVisible(true);
            this.startChild(frag);
        } else {
            Fragment frag = this.findChild();
            if (frag instanceof SearchResultsFragment) {
                ((SearchResultsFragment) frag).updateView();
            }
        }
    }

    public final void onDialogDone(RouteVerifyDialog dialog, boolean result) {
        this.formController.setExpanded(false);
        // Errors are shown only for the current pending dialog with a true result; a dialog
        // already replaced or cancelled is ignored.
        if(result && dialog == this.pendingQuery) {
            ErrorMessage error = this.pendingQuery.getResult();
            UiHelper.showErrorDialog(this.getActivity(), error);
            this.cancelPending();
        }

        if(this.handler == null) {
            this.handler = new Handler();
        }

        // Posting defers hiding the results spinner until the current message is handled, so it
        // acts on whichever child is open then.
        this.handler.post(new DeferredPageUpdate(this));
    }

    public final void onOpen(SavedPoint p) {
        if(p != null) {
            // Any running verification stops, even when no row turns out to be empty.
            this.cancelPending();
            Place2 place = p.getPoint();
            Iterator iterator = this.searchRows.iterator();

            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                SearchRow row = (SearchRow)iterator.next();
                // The point goes into the first empty row and is submitted; with every row filled,
                // the point is dropped.
                if(row.isEmpty()) {
                    row.setPoint(place);
                    row.submit();
                    return;
                }
            }
        }
    }

    public final void onFavoriteToggled(SavedPoint p) {
        EntryDetailsFragment details = new EntryDetailsFragment(p);
        // Request code 35 brings the result back to onActivityResult, which reloads the point
        // history on result 2.
        this.addChildWithRequestCode(details, 35);
    }

    public final void onOpen(SavedRoute route) {
        if(route != null) {
            Journey saved = route.getTimetable();
            // Only start and destination are taken from a real saved route; the current time and
            // adjustments stay.
            if(saved.isReal()) {
                try {
                    Journey current = this.getTimetableAt(-1);
                    current.setStartPoint(saved.getStartPoint());
                    current.setDestinationPoint(saved.getDestinationPoint());
                    this.refreshViews();
                    this.search();
                } catch (Exception e) {
                    ;
                }
            }
        }

    }

    public final void onFavoriteToggled(SavedRoute route) {
        // The favorite screen opens only when FavoritesHost.canToggle accepts the route; its
        // result arrives as code 36.
        if(FavoritesHost.canToggle(route)) {
            FavoritesHost fragment = new FavoritesHost(route);
            this.addChildWithRequestCode(fragment, 36);
        }

    }

    public final void onTick(long now) {
        // Ticks while not resumed are ignored; onResume calls updateTime itself.
        if(this.isResumed()) {
            this.updateTime(now);
        }

    }

    final void resetSearch() {
        Journey timetable = this.getTimetableAt(-1);
        timetable.reset();
        this.selectEmptyRow();
        this.timeFixed = false;
        // Passing the same timetable through setTimetable reruns the type check and redraws the
        // form.
        this.setTimetable(timetable);
        this.saveState();
    }

    private Journey ensureTimetable() {
        DomainList filter = new DomainList();
        filter.setDomains(SettingsManager.getSearchProviders());
        Journey timetable = this.getTimetableAt(-1);
        Journey result = timetable;
        // With providers besides public transport chosen, the search asks for a schedule per
        // provider domain (a KmScheduleResponse), otherwise for a TripList. A timetable of the
        // other type is copied into a new one and installed; setTimetable calls back into this
        // method, which stops once the type matches.
        if(filter.containsActive()) {
            if(timetable instanceof KmScheduleResponse) {
                timetable.setDomainList(filter);
            } else {
                KmScheduleResponse schedules = new KmScheduleResponse();
                result = schedules;
                schedules.copyFrom(timetable);
                schedules.setDomainList(filter);
                this.setTimetable(result);
            }
        } else if(!(timetable instanceof TripList)) {
            TripList trips = new TripList();
            result = trips;
            trips.copyFrom(timetable);
            this.setTimetable(result);
        }

        // The result is the timetable in place after the call, either the original or its
        // converted copy.
        return result;
    }

    private void selectEmptyRow() {
        Iterator iterator = this.searchRows.iterator();

        SearchRow row;
        while(iterator.hasNext()) {
            row = (SearchRow)iterator.next();
            // The first row whose mode has no valid point gets content state; if every point is
            // valid, the first row gets it; with no rows nothing changes.
            if(!this.getTimetableAt(-1).isPointValid(row.getMode())) {
                row.setState(ListItem.CONTENT);
                return;
            }
        }

        iterator = this.searchRows.iterator();
        if(iterator.hasNext()) {
            row = (SearchRow)iterator.next();
            row.setState(ListItem.CONTENT);
        }

    }

    private void saveState() {
        SharedPreferences.Editor editor = SettingsManager.getInstance().getPreferences().edit();
        editor.putInt("timetable_search.history_page", this.historyPage);
        Journey timetable = this.getTimetableAt(-1);

        RequestPayload req = new RequestPayload();
        // Always stored as a TripList whatever the live type; onCreateView's setTimetable runs
        // ensureTimetable to convert it again on restore.
        TripList trips = new TripList();
        trips.copyFrom(timetable);
        // Adjustments are cleared on the copy only and written under their own key below; the
        // request config is left out too.
        trips.setAdjustments((AdjustmentValues)null);
        req.setTimetable(trips);
        req.setRequestConfig((SearchOptions)null);
        editor.putString("timetable_search.timetable", JsonMapper.getSerializer().toJson(req));
        AdjustmentValues.save(editor, "timetable_search.adjustments", timetable.getAdjustments());
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Persists the adjustments alone, under the same key that saveState and onCreateView use.
     */
    private static void saveAdjustments(AdjustmentValues adjustments) {
        SharedPreferences.Editor editor = SettingsManager.getInstance().getPreferences().edit();
        AdjustmentValues.save(editor, "timetable_search.adjustments", adjustments);
        editor.commit();
    }

    final void cancelPending() {
        RouteVerifyDialog dialog = this.pendingQuery;
        // Without a pending dialog this does nothing, so repeated calls have no further effect.
        if(dialog != null) {
            this.formController.setExpanded(false);
            // The reference is cleared before stop, so if this dialog reports back afterwards,
            // onDialogDone finds it no longer matches pendingQuery and shows no error.
            this.pendingQuery = null;
            dialog.stop();
        }

    }

    final void search() {
        // The selected form item is put into content state first, then row input is copied into
        // the timetable, shown and persisted before any check.
        ListItem selected = this.formController.getSelectedItem();
        if(selected != null) {
            selected.setState(ListItem.CONTENT);
        }

        this.saveRows();
        this.refreshViews();
        this.saveState();
        Journey timetable = this.getTimetableAt(-1);
        if(timetable.hasStartAndDestination()) {
            // Identical start and destination only shows a notice; no dialog starts and
            // pendingQuery is untouched.
            if(timetable.getPoint(0).equals(timetable.getPoint(1))) {
                (new AlertDialog.Builder(this.getActivity())).setTitle(R.string.dialog_samestation_title).setMessage(R.string.dialog_samestation_msg).setNeutralButton(R.string.ok, null).show();
            } else {
                timetable.clearVerified();
                // An older query is stopped before the new one is assigned, so at most one dialog
                // is pending.
                this.cancelPending();
                this.formController.setExpanded(true);
                HashMap adjustmentValues = timetable.getAdjustments().getAdjustments();
                FormPage page = null;

                // Defaults from the "vba" form page are filled into the adjustment map when the
                // page can be read; a CacheException just skips this step.
                try {
                    page = ResourceManager.getInstance().getAdjustments("vba");
                } catch (CacheException e) {
                    ;
                }

                if(page != null && adjustmentValues != null) {
                    AdjustmentHelper.fillDefaults(page, adjustmentValues);
                }

                // The dialog receives this fragment as its listener, which provides
                // onRouteVerified, onRouteUpdated and onDialogDone.
                this.pendingQuery = new RouteVerifyDialog(timetable, this);
                this.pendingQuery.attachStarter(new FragmentHelper(this));
                this.hideKeyboard();
            }
        } else {
            // Missing start or destination moves every unfilled row into content state instead of
            // searching.
            this.fillEmptyRows();
        }

    }

    public final void fillEmptyRows() {
        Iterator iterator = this.searchRows.iterator();

        while(iterator.hasNext()) {
            SearchRow row = (SearchRow)iterator.next();
            // Unlike selectEmptyRow, this affects every row lacking both a valid point and
            // content, not only the first.
            if(!this.getTimetableAt(-1).isPointValid(row.getMode()) && !row.hasContent()) {
                row.setState(ListItem.CONTENT);
            }
        }

    }

    private void hideKeyboard() {
        View view = this.getView();
        if(view != null) {
            UiHelper.hideKeyboard(this.getActivity(), view.getWindowToken());
        }

    }

    final void showTimePicker() {
        this.hideKeyboard();
        Journey timetable = this.getTimetableAt(-1);
        long millis = timetable.getDesiredDatetime().getMillis();
        // The picker gets 1 for a departure search and 2 otherwise, plus whether the time is
        // fixed; its result returns as request 33.
        int stringId = timetable.getAdjustments().isDeparture()?1:2;
        DateTimeDialogFragment picker = new DateTimeDialogFragment(this.timeFixed, millis, stringId);
        picker.setTargetFragment(this, 33);
        this.startChild(picker);
    }

    final void showAdjustments() {
        Journey timetable = this.getTimetableAt(-1);
        // A null timetable passes null adjustments to the screen; its result returns as request
        // 34.
        AdjustmentValues adjustments = timetable != null?timetable.getAdjustments():null;
        AdjustmentsFragment fragment = new AdjustmentsFragment(adjustments, "vba");
        fragment.setTargetFragment(this, 34);
        this.startChild(fragment);
    }

    private void refreshViews() {
        Journey timetable = this.getTimetableAt(-1);
        DateTime desired = timetable.getDesiredDatetime();
        // Time, filter summary and row points are pushed from the timetable to the form, the
        // reverse of saveRows.
        this.formController.onTimeChanged(this.timeFixed, desired.getMillis());
        AdjustmentValues adjustments = timetable.getAdjustments();
        // Unlike search, this uses tryGetAdjustments and catches no exception.
        FormPage page = ResourceManager.getInstance().tryGetAdjustments("vba");
        this.formController.onFilterChanged(adjustments, page);
        Iterator iterator = this.searchRows.iterator();

        while(iterator.hasNext()) {
            SearchRow row = (SearchRow)iterator.next();
            row.setPoint(timetable.getPoint(row.getMode()));
        }

        // Invalidating the options menu lets the controller's menu reflect the new state.
        this.getActivity().supportInvalidateOptionsMenu();
    }

    private void saveRows() {
        Journey timetable = this.getTimetableAt(-1);
        Iterator iterator = this.searchRows.iterator();

        while(iterator.hasNext()) {
            SearchRow row = (SearchRow)iterator.next();
            // Copies the other way from refreshViews; callers run it before reading or persisting
            // the timetable.
            timetable.setPoint(row.getPoint(), row.getMode());
        }

    }

    private void updateTime(long time) {
        // A fixed time is never moved by ticks or by onResume.
        if(!this.timeFixed) {
            this.getTimetableAt(-1).setDesiredDatetime(new DateTime(time));
            this.formController.onTimeChanged(this.timeFixed, time);
        }

    }

    public final void setRowLocation(Place2 point, int rowId) {
        // The first row whose mode equals rowId gets the point, while the timetable slot written
        // is that row's list index i.
        for(int i = 0; i < this.searchRows.size(); ++i) {
            SearchRow row = this.searchRows.get(i);
            if(row.getMode() == rowId) {
                this.getTimetableAt(-1).setPoint(point, i);
                row.setPoint(point);
                break;
            }
        }

    }

    public static boolean isSearchAction(String action) {
        // Unlike handleDeepLink, action must not be null here, because equals is called on it.
        return action.equals("search") || action.equals("location_search");
    }

    public final void handleDeepLink(Uri uri, String action) {
        // Any other action, or a null one, leaves the form untouched.
        if("search".equals(action) || "location_search".equals(action)) {
            Iterator iterator = this.searchRows.iterator();

            nextRow:
            while(iterator.hasNext()) {
                SearchRow row = (SearchRow)iterator.next();
                String paramName;
                // Mode 0 reads the "start" query parameter and mode 1 reads "dest"; rows with
                // other modes are skipped, and a parameter that yields no place keeps the row's
                // point.
                switch(row.getMode()) {
                    case 0:
                        paramName = "start";
                        break;
                    case 1:
                        paramName = "dest";
                        break;
                    default:
                        continue nextRow;
                }

                Place2 place = StopUriParser.parseStopUri(uri, paramName);
                if(place != null) {
                    this.getTimetableAt(-1).setPoint(place, row.getMode());
                    row.setPoint(place);
                }
            }

            String time = uri.getQueryParameter("time");
            if(time != null) {
                try {
                    // A numeric "time" fixes the search time as an arrival time, since isDeparture
                    // is false; text that is not a number is ignored, and "0" means the current
                    // server time, still fixed.
                    this.setSearchTime(true, Long.parseLong(time), false);
                } catch (NumberFormatException e) {
                    ;
                }
            }

            // Submits only for the exact value "true" and only when both start and destination are
            // set.
            if("true".equals(uri.getQueryParameter("submit")) && this.getTimetableAt(-1).hasStartAndDestination()) {
                this.search();
            }
        }

    }
}
