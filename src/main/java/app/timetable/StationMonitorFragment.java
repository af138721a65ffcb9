/*
 * Departure monitor screen. The user picks a station by typing, from history or by a search near
 * the current location, and a Timer then repeatedly runs a StationMonitorRequest built from one
 * ConnectionResult; results come back through MonitorRefreshTask and RefreshResultRunnable on the
 * UI thread. setState switches a single ListView between the history adapter (search state) and
 * the departures adapter (results state). The ConnectionResult holds the station, desired time and
 * adjustments; getMonitor creates it lazily, the instance state saves it, and its adjustments are
 * loaded from and saved to shared preferences. Refreshing stops after querycount_limit results, on
 * failure, when a verified station must be chosen, and on pause, and onResume restarts it if it
 * was running when the fragment paused.
 */
package app.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class StationMonitorFragment extends BaseTabFragment implements DialogInterface.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, HistoryListener, OptionListener, TickListener
{
	private static final String tag = StationMonitorFragment.class.getSimpleName();
	/**
	 * state_idle is only an initial value; setState turns it into state_search.
	 */
	private static final int state_idle = 0;
	static final int state_search = 1;
	private static final int state_results = 2;
	/**
	 * Number of refresh results accepted after each startRefresh before the timer task is stopped.
	 */
	private static final int querycount_limit = 10;

	SearchOptionsController monitorView;
	private SearchRow searchRow;
	private boolean customTime;
	private int state = state_idle;
	private ListView outputList;

	private final List<SavedPoint> recentEntries = new ArrayList<SavedPoint>();
	private View emptyTextView;
	private View noDeparturesView;
	private HistoryAdapter favoritesAdapter;
	private DepartureAdapter departuresAdapter;
	private final List<StationEvent> departures = new ArrayList<StationEvent>();
	private final List<Place2> stations = new ArrayList<Place2>();
	private PointAdapter stationsAdapter;
	/**
	 * One Timer serves the whole life of the fragment; only the scheduled task is replaced, and
	 * onDestroy cancels the Timer itself.
	 */
	private final Timer refreshTimer = new Timer();
	private MonitorRefreshTask refreshTask = null;
	/**
	 * Counts down the remaining results; startRefresh resets it to querycount_limit and
	 * onRefreshFailed forces it to 0.
	 */
	private int retryCount = querycount_limit;
	/**
	 * Back stack size at first creation, carried across recreation in the instance state.
	 */
	private int backStackCount = 0;
	private Dialog noStationsDialog = null;

	/**
	 * Package-visible so RefreshResultRunnable and StationSearchRow can read and replace it; it
	 * may be null until getMonitor creates it.
	 */
	ConnectionResult monitor;
	/**
	 * Station of the last started refresh; when it is set, onCreateView selects it again and so
	 * restarts refreshing.
	 */
	Place2 stationPoint = null;
	/**
	 * The location search in flight; StationSearchTask compares itself with this field to drop
	 * stale results.
	 */
	AsyncTask<Location, Void, List<Journey2>> searchTask;
	private LocationUpdater locationUpdater = new LocationUpdater(this);
	/**
	 * Set in onPause so onResume can restart the refresh that onPause stopped.
	 */
	private boolean wasRefreshing;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// create views
		subject = new ResultCache<Object>();
		monitorView = new MonitorViewCallbacks(this, getActivity());
		monitorView.setCallback(ResultCache.getShared());

		searchRow = new StationSearchRow(this);
		searchRow.setParent(searchRow);
		searchRow.setHint("station");
		final List<ListItem> list = new ArrayList<ListItem>(2);
		list.add(searchRow);
		list.add(new MonitorListItem("monitor"));
		monitorView.setItems(list);

		// getMonitor creates a fresh ConnectionResult here; a saved one replaces it below, so
		// these default adjustments and the current time apply only when nothing was saved.
		final ConnectionResult monitor = getMonitor();
		final SettingsManager settings = SettingsManager.getInstance();
		monitor.setAdjustments(AdjustmentValues.load(settings.getPreferences(), "departure_monitor.stationmonitor_default_adjustments"));
		monitor.setDesiredDatetime(new DateTime());
		customTime = false;

		favoritesAdapter = new HistoryAdapter(getActivity(), recentEntries, this);
		final Collection<String> regions = SettingsStore.getInstance().getRegions();
		departuresAdapter = new DepartureAdapter(getActivity(), departures, regions);
		// The departures and stations adapters share the fragment's result cache.
		departuresAdapter.setCache((ResultCache) getSubject());
		stationsAdapter = new PointAdapter(getActivity(), stations);
		stationsAdapter.setSubject((ResultCache) getSubject());

		// On recreation the monitor, station and original back stack count come from the Bundle
		// written by onSaveInstanceState; otherwise the current back stack size is recorded.
		if (savedInstanceState != null) {
			this.monitor = savedInstanceState.getParcelable("monitor");
			backStackCount = savedInstanceState .getInt("originalBackStackCount");
			stationPoint = savedInstanceState.getParcelable("stationPoint");
		} else {
			backStackCount = getFragmentManager().getBackStackEntryCount();
		}
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// inflate & customize layout
		final View view = inflater.inflate(R.layout.fragment_monitor, container, false);
		final View mview = view;
		monitorView.bindView(mview);
		outputList = (ListView) view.findViewById(R.id.lst_stationmonitor_output);
		outputList.setEmptyView(view.findViewById(android.R.id.empty));

		// handle interaction
		outputList.setOnTouchListener(this);
		outputList.setOnScrollListener(this);

		noDeparturesView = view.findViewById(R.id.stationmonitor_list_nodepartures);
		emptyTextView = view.findViewById(R.id.stationmonitor_list_emptyview_text);
		// A remembered station restarts refreshing; a results state with no departures falls back
		// to search; otherwise setState applies the current state again to attach the matching
		// adapter.
		if (stationPoint != null) {
			// reset list adapter, restart refresh
			selectStation(stationPoint);
		}
		else
		if ((state == state_results) && ((departures == null) || (departures.size() == 0))) {
			setState(state_search);
		}
		else {
			// reset adapter
			setState(state);
		}

		searchRow.setState(ListItem.CONTENT);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate.
		outState.putInt("originalBackStackCount", backStackCount);
		outState.putParcelable("stationPoint", stationPoint);
		outState.putParcelable("monitor", getMonitor());
 	}

	@Override
	public void onResume()
	{
		// subscribe app events
		super.onResume();
		host.addListener(this);

		// set date & time
		applyTimestamp(Clock.getInstance().getCurrentServerTime());
		if(! customTime)
			locationUpdater.setRunning(true);

		// restore state
		searchRow.setupAdapter();
		// updateViews pushes the monitor's station, time and filter into the search row and
		// options view before the state is applied again.
		updateViews();
		setState(state);
		// Restarts the refresh that onPause stopped; otherwise the keyboard opens on the search
		// row.
		if (wasRefreshing) {
			startRefresh();
		}
		else {
			UiHelper.showKeyboard(getActivity(), searchRow.getFocusView());
		}
	}

	@Override
	public void onPause()
	{
		host.removeListener(this);
		// Writes the typed station back into the monitor before pausing, so it is kept in the
		// saved state.
		applySearchStation();
		hideKeyboard();

		// Must be read before stopRefresh clears refreshTask.
		wasRefreshing = (refreshTask != null);
		locationUpdater.setRunning(false);
		stopRefresh();
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		// The views are rebuilt in onCreateView while the adapters live until onDestroy, so the
		// list drops its adapter and the options view is unbound here.
		if(outputList != null) {
			outputList.setAdapter(null);
			outputList = null;
		}
		monitorView.unbindView(getView());
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		// Cancelling the Timer ends all scheduled runs, and a cancelled Timer cannot schedule
		// again, so this happens only on destroy.
		refreshTimer.cancel();
		if(refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		monitorView = null;
		monitor = null;
		favoritesAdapter = null;
		departuresAdapter = null;
		stationsAdapter = null;
		super.onDestroy();
	}

	@Override
	public final CharSequence getFallbackTitle()
	{
		return getString(R.string.title_fragment_monitor_search);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Only a scroll driven by touch hides the keyboard; fling and idle states do not.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			hideKeyboard();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		hideKeyboard();
		// Returns false so the list still handles the touch itself.
		return false;
	}

	private void hideKeyboard()
	{
		View view = getView();
		if(view != null)
			UiHelper.hideKeyboard(getActivity(), view.getWindowToken());
	}

	/**
	 * Moves between the search view (history list) and the results view (departures list). Idle
	 * and search both end in state_search, and leaving results stops refreshing. The history list
	 * is reloaded only while isResumed() is true. Any other value throws IllegalArgumentException.
	 */
	final void setState(final int value)
	{
		switch(value) {
			case state_idle:
			case state_search:
				// adjust state
				final int temp = state;
				state = state_search;

				// adjust ui
				if(temp == state_results)
					stopRefresh();

				// switch to favorites list
				if (isResumed())
				{
					emptyTextView.setVisibility(View.VISIBLE);
					noDeparturesView.setVisibility(View.GONE);
					setListAdapter(favoritesAdapter);
					final FavoritePointDao persister = FavoritePointDao.getInstance();
					// Replaces the history entries with the current list from FavoritePointDao.
					final List<SavedPoint> points = persister.list(null, 0);
					recentEntries.clear();
					recentEntries.addAll(points);
					favoritesAdapter.notifyDataSetChanged();
				}
				break;
			case state_results:
				// adjust state
				state = state_results;

				// adjust ui
				final View view = getView();
				if (view != null) {
					UiHelper.hideKeyboard(getActivity(), view.getWindowToken());
				}
				emptyTextView.setVisibility(View.GONE);
				noDeparturesView.setVisibility(View.VISIBLE);

				// switch to departures list
				setListAdapter(departuresAdapter);
				break;
			default:
				throw new IllegalArgumentException("parameter: " + value);
		}
	}

	/**
	 * Sets the adapter only when it changes; selecting the same adapter again only notifies it of
	 * changed data.
	 */
	private void setListAdapter(final BaseAdapter target)
	{
		if (outputList.getAdapter() != target) {
			outputList.setAdapter(target);
		} else {
			target.notifyDataSetChanged();
		}
	}

	/**
	 * Copies the given stations into the list behind the station choice dialog.
	 */
	final void setStations(List<Place2> value)
	{
		stations.clear();
		stations.addAll(value);
		stationsAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when no task is scheduled; otherwise it cancels the task, collapses the options
	 * view and purges cancelled tasks from the timer queue.
	 */
	final void stopRefresh()
	{
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
			monitorView.setExpanded(false);
			refreshTimer.purge();
		}
	}

	private void applySearchStation()
	{
		final ConnectionResult monitor = getMonitor();
		monitor.setPoint(searchRow.getPoint());
	}

	private void updateViews()
	{
		final ConnectionResult monitor = getMonitor();
		// The station goes into the search row only when it is real; otherwise the row is cleared,
		// and a null desired time is passed on as 0.
		final Place2 station = monitor.getPoint();
		if (station.isReal()) {
			searchRow.setPoint(station);
		} else {
			searchRow.clear();
		}

		final DateTime desireTime = monitor.getDesiredDatetime();
		final long timeMillis = (desireTime == null) ? 0 : desireTime.getMillis();
		monitorView.onTimeChanged(customTime, timeMillis);

		final AdjustmentValues values = monitor.getAdjustments();
		final FormPage template = ResourceManager.getInstance().tryGetAdjustments("hst");
		monitorView.onFilterChanged(values, template);
	}

	private void setSearchStation(Place2 value)
	{
		if (value != null) {
			searchRow.setPoint(value);
		} else {
			searchRow.clear();
		}
	}

	public final void onStationPicked(StationPoint station)
	{
		setSearchStation(station);
		startRefresh();
	}

	/**
	 * Restarts the timed refresh for the station in the search row. The row's point is copied into
	 * the monitor and any earlier task is stopped first, and a new task starts only when the
	 * monitor has a named point. The first request runs after 100 ms, then again every refreshTime
	 * ms.
	 */
	protected final void startRefresh()
	{
		applySearchStation();
		stopRefresh();

		final ConnectionResult monitor = getMonitor();
		if (monitor.hasNamedPoint()) {
			stationPoint = monitor.getPoint();
			// live is true only when no custom time is set, and it is passed to the task as its
			// reveal flag.
			final boolean live = !customTime;

			/*
			 * load refresh time from settings
			 */
			int refreshTime = 30000;
			// Any exception, including a missing value or one that is not an Integer, keeps the
			// 30000 ms default.
			try {
				refreshTime = (Integer) SettingsStore.getInstance().getValue("StationMonitorRefreshTime");
			} catch (Exception e) {
			}
			retryCount = querycount_limit;

			final HashMap<String, Object> adjustments = monitor.getAdjustments().getAdjustments();
			FormPage template = null;
			// If the template cannot be loaded, no defaults are filled and the request uses the
			// adjustments as they are.
			try {
				template = ResourceManager.getInstance().getAdjustments("hst");
			} catch (CacheException e) {
			}

			if (template != null && adjustments != null) {
				AdjustmentHelper.fillDefaults(template, adjustments);
			}

			final StationMonitorRequest request = new StationMonitorRequest(monitor);
			refreshTask = new MonitorRefreshTask(this, request, live);
			refreshTimer.schedule(refreshTask, 100, refreshTime);
			monitorView.setExpanded(true);
			hideKeyboard();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Takes the station at the chosen dialog position from stationsAdapter; items that are not
		// Place2 are ignored.
		final Object station = stationsAdapter.getItem(which);
		if(station instanceof Place2)
		{
			selectStation((Place2)station);
		}
	}

	@Override
	public final void onOpen(SavedPoint item)
	{
		final Place2 station = item.getPoint();
		if (station != null) {
			selectStation(station);
		}
	}

	@Override
	public final void onFavoriteToggled(SavedPoint item)
	{
		// Flips the favorite flag and saves it, then redraws the list.
		final boolean value = !item.isFavorite();
		item.setFavorite(value);
		FavoritePointDao.getInstance().save(item);
		favoritesAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles a successful refresh. If the server returned verified stations, refreshing stops and
	 * the user picks one in a dialog; otherwise any station events replace the departures and the
	 * view switches to results. Every result counts against retryCount: with querycount_limit 10,
	 * the tenth result after startRefresh stops the timer.
	 */
	final void onRefreshResult()
	{
		// verified stations?
		final ConnectionResult monitor = getMonitor();
		final List<Place2> verified = monitor.getVerifiedPoints();
		if (verified != null && verified.size() > 0)
		{
			setStations(verified);
			stopRefresh();
			final Dialog dialog = createStationDialog();
			dialog.show();
		}
		else
		{
			// results only
			final List<StationEvent> events = monitor.getStationEvents();
			if (events != null)
			{
				final Place2 station = monitor.getPoint();

				// update ui
				setSearchStation(station);
				// Only stations that are not NamedPoint instances are saved to history here.
				if (!(station instanceof NamedPoint))
				{
					// store points that are not named points in the history
					final SavedPoint newhistitem = new SavedPoint(station);
					final FavoritePointDao persister = FavoritePointDao.getInstance();
					persister.save(newhistitem, true);
				}
				departures.clear();
				departures.addAll(events);
				setState(state_results);
			}
		}
		if (--retryCount <= 0) {
			// blind retry limit: stop
			stopRefresh();
		}
	}

	final void onRefreshFailed()
	{
		// Zeroing retryCount and stopping keeps the timer from running a failed request again.
		retryCount = 0;
		stopRefresh();
	}

	final Dialog createStationDialog()
	{
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.Request_response_verified_station)
			.setAdapter(stationsAdapter, this)
			.create();
	}

	final void showTimePicker()
	{
		hideKeyboard();
		final long time = getMonitor().getDesiredDatetime().getMillis();
		final DateTimeDialogFragment fragment = new DateTimeDialogFragment(customTime, time, 0);
		// Request code 33 sends the picker's result to onActivityResult; code 34 is used for
		// adjustments and 35 for entry details.
		fragment.setTargetFragment(this, 33);
		startChild(fragment);
	}

	final void showAdjustments()
	{
		final Bundle bundle = new Bundle();
		bundle.putParcelable(AdjustmentsFragment.ADJUSTMENTS_KEY, getMonitor().getAdjustments());
		bundle.putString("adj_kind", "hst");

		final AdjustmentsFragment fragment = new AdjustmentsFragment();
		fragment.setArguments(bundle);
		fragment.setTargetFragment(this, 34);
		startChild(fragment);
	}

	@Override
	public final void onLongPress(SavedPoint item)
	{
		final EntryDetailsFragment fragment = new EntryDetailsFragment(item);
		fragment.setTargetFragment(this, 35);
		startChild(fragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode) {
			// Time picker: the dateTimeSetKey extra tells whether a custom time was chosen.
			// Without a custom time, or when the chosen time is 0, the current server time is
			// used; the location updater runs only for live time, and a named station restarts
			// refreshing.
			case 33:
				if(resultCode == Activity.RESULT_OK) {
					customTime = data.getBooleanExtra(DateTimeDialogFragment.dateTimeSetKey, false);
					locationUpdater.setRunning(! customTime);
					final long time = customTime ? data.getLongExtra(DateTimeDialogFragment.dateTimeKey, 0) : 0;
					final long timeMillis = time == 0 ? Clock.getInstance().getCurrentServerTime() : time;
					getMonitor().setDesiredDatetime(new DateTime(timeMillis));
					monitorView.onTimeChanged(customTime, timeMillis);
					if (getMonitor().hasNamedPoint()) {
						// restart
						startRefresh();
					}
				}
				break;
			case 34:
				// Adjustments: new values are stored in the monitor and saved as the default in
				// preferences, then refreshing restarts if a named station is set.
				if(resultCode == Activity.RESULT_OK) {
					final Bundle values = data.getExtras();
					final AdjustmentValues adjustments = values.getParcelable(AdjustmentsFragment.ADJUSTMENTS_KEY);
					if (adjustments != null) {
						getMonitor().setAdjustments(adjustments);
						saveDefaults();
						if (getMonitor().hasNamedPoint()) {
							// restart
							startRefresh();
						}
					}
				}
				break;
			case 35:
				// Entry details: result code 2 applies the state again so the history list
				// reloads.
				if(resultCode == 2) {
					setState(state);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Creates the monitor on demand, so callers never get null; code that reads the field
	 * directly, such as applyTimestamp, checks for null itself.
	 */
	private ConnectionResult getMonitor()
	{
		if(monitor == null)
			monitor = new ConnectionResult();
		return monitor;
	}

	final Dialog getNoStationsDialog()
	{
		// The dialog is built once and reused on later calls.
		if(noStationsDialog == null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage(R.string.StationMonitor_noNearStations);
	        builder.setNeutralButton(R.string.ok, null);
	        builder.setCancelable(true);
	        builder.setTitle(R.string.StationMonitor_noNearStations_title);
	        noStationsDialog = builder.create();
 		}
		return noStationsDialog;
	}

	@Override
	public final void onTick(final long value)
	{
		applyTimestamp(value);
	}

	private void applyTimestamp(final long value)
	{
		// Ignored while a custom time is set or before the monitor exists, so ticks do not
		// overwrite a picked time.
		if(monitor != null && ! customTime) {
			monitor.setDesiredDatetime(new DateTime(value));
			monitorView.onTimeChanged(customTime, value);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		monitorView.inflateMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The options view gets the item first; items it does not handle go to the superclass.
		return monitorView.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Discards the station, time and adjustments by replacing the monitor, then returns to search,
	 * refreshes the views and saves the new monitor's adjustments as the default.
	 */
	final void resetMonitor()
	{
		stopRefresh();
		monitor = new ConnectionResult();
		customTime = false;
		setState(state_search);
		updateViews();
		saveDefaults();
	}

	private void saveDefaults()
	{
		final SharedPreferences preferences = SettingsManager.getInstance().getPreferences();
		final SharedPreferences.Editor editor = preferences.edit();
		// Uses the same preference key that onCreate loads from; commit writes the change
		// synchronously.
		AdjustmentValues.save(editor, "departure_monitor.stationmonitor_default_adjustments", monitor.getAdjustments());
		editor.commit();
	}

	/**
	 * Returns false in the search states, leaving the option unconsumed. From results it goes back
	 * to the search view and consumes the option, and it clears the station from both the monitor
	 * and the row when the row's point is not real.
	 */
	@Override
	public final boolean onOptionSelected(int id)
	{
		boolean result = true;
		switch(state) {
			case state_idle:
			case state_search:
				result = false;
				break;
			case state_results:
				setState(state_search);
				if(! searchRow.getPoint().isReal()) {
					getMonitor().setPoint(null);
					setSearchStation(null);
					searchRow.clear();
				}
				break;
			default:
				throw new IllegalStateException("state == " + state);
		}
		return result;
	}

	/**
	 * Remembers the station, shows it in the search row and starts refreshing for it.
	 */
	public final void selectStation(final Place2 station)
	{
		stationPoint = station;
		searchRow.setPoint(station);
		startRefresh();
	}
}
