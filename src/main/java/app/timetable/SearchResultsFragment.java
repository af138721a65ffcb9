/*
 * Shows the current search results through a ResultsPresenter chosen by the graphical-timetable
 * setting, and replaces that presenter whenever the setting no longer matches it. The fragment's
 * own view is a bare FrameLayout, and updateView swaps the presenter's content view into it
 * together with the timetable. changeTime starts a RouteVerifyDialog for earlier or later
 * connections and keeps it in task; ResultCallback writes the result back and hides the action-bar
 * spinner. onValueChanged starts the selected trip's main component, or shows the error of that
 * trip's response.
 */
package app.timetable;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.Date;

public class SearchResultsFragment extends TimetableFragment implements IntCallback
{
	private static final String TAG = SearchResultsFragment.class.getSimpleName();

	private ResultsPresenter presenter;

	private MenuItem spinnerItem;

	/**
	 * Package-visible so ResultCallback can compare it with a finished dialog and clear it. It is
	 * stopped and replaced when a new search starts or the fragment pauses.
	 */
	StarterComponent task;
	private boolean spinnerVisible = false;

	private ViewGroup container;
	private View contentView;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState!=null) {
            ensurePresenter().restoreState(savedInstanceState);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// A presenter kept from an earlier view drops its old view before the new container is
		// built.
		if (presenter != null) {
			presenter.destroyView();
		}
		this.container = new FrameLayout(getActivity());
		updateView();
		return this.container;
    }

	@Override
	public void onPause()
	{
		super.onPause();
		releaseTask();
		presenter.pause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.spinner, menu);
		this.spinnerItem = menu.findItem(R.id.spinner);
		this.spinnerItem.setVisible(spinnerVisible);
	}

	@Override
	public final CharSequence getFallbackTitle() {
		return getText(R.string.title_fragment_search_results);
	}

	// creates the presenter again when the overview setting has changed
    private ResultsPresenter ensurePresenter()
	{
		if (!isPresenterCurrent()) {
			ResultsPresenter newPresenter;
			if (!SettingsManager.getInstance().isGraphicalTimetableEnabled()) {
				newPresenter = new ClassicOverviewPage(getActivity(), this);
			} else {
				newPresenter = new GraphicTimetableOverview(getActivity(), this);
			}
			presenter = newPresenter;
		}
		return presenter;
    }

	private void releaseTask()
	{
		if (task != null) {
			task.stop();
			task = null;
		}
	}

	private boolean isPresenterCurrent() {
		return presenter!=null
				&&SettingsManager.getInstance().isGraphicalTimetableEnabled()==presenter.matchesMode();
	}

	@Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
		ensurePresenter().saveState(outState);
    }

	@Override
	public void onResume()
	{
		super.onResume();
		// Checked before presenter.resume, so a presenter that replaces the old one for a changed
		// setting is the one that gets the resume (and the later pause).
		if (!isPresenterCurrent()) {
			updateView();
		}
		presenter.resume();
	}

	public final void updateView() {
		if (container != null) {
			// getView returns contentView, so this call removes the previous presenter's content
			// before the new content is added. Nothing happens until onCreateView has made the
			// container.
			container.removeView(getView());
			ResultsPresenter currentPresenter = ensurePresenter();
			// setHasItems is called before createView and setData, so the presenter knows whether
			// the journey has entries when it builds its view.
			currentPresenter.setHasItems(getTimetableAt(-1).getCount() != 0);
			contentView = currentPresenter.createView(container);
			currentPresenter.setData(getTimetableAt(-1));
			container.addView(contentView);
		}
	}

	@Override
	public View getView()
	{
		// Returns the presenter's content and not the container; updateView depends on this when
		// it removes the old content.
		return contentView;
	}

	@Override
	public void onDestroyView()
	{
		presenter.destroyView();
		container = null;
		super.onDestroyView();
	}

	// 0 searches earlier connections, 1 later ones
	public final void changeTime(int what)
	{
		// When a verify dialog is already running, its route replaces the shown timetable as the
		// time base below.
		Journey fromRouteList = Journey.EMPTY;
		if (task instanceof RouteVerifyDialog) {
			fromRouteList = ((RouteVerifyDialog) task).getRoute();
		}
		Journey fromMapView = getTimetableAt(-1);
		Journey route = EditableJourney.fromJourney(fromMapView);
		// A copy of this response type gets a single domain with kind 1, covering the current
		// count.
		if (route instanceof KmScheduleResponse) {
			DomainList dataOnlyTimetablePart = new DomainList();
			ArrayList<Integer> kind = new ArrayList<>();
			kind.add(Integer.valueOf(1));

			dataOnlyTimetablePart.setDomains(new ProviderDomain[] { new ProviderDomain(fromMapView.getCount(), kind) });
			route.setDomainList(dataOnlyTimetablePart);
		}

		int adjust = 0;
		long base = 0;
		boolean isDeparture = route.getAdjustments().isDeparture();

		// Departure searches step from the desired time by 10 minutes when going earlier; arrival
		// searches step 1 minute from the first departure. Going later works the other way round.
		switch (what)
		{
			// Example: for a departure search at 12:00, going earlier searches from 11:50. For an
			// arrival search, going earlier starts one minute before the earliest trip start, e.g.
			// a start at 9:05 gives 9:04.
			case 0:
				adjust = -60000;


				if (isDeparture)
				{
					adjust = -600000;
					base = fromRouteList.isReal() ? fromRouteList.getDesiredDatetime().getMillis() : fromMapView.getDesiredDatetime().getMillis();
				}
				else
				{
					// The trip-based step is skipped while a dialog's route exists.
					if (fromRouteList.isReal())
						return;
					base = earliestTime(fromMapView);
					// 0 means no trips were found, so there is no time to step from.
					if (base == 0)
						return;
				}
				break;
			case 1:
				adjust = 60000;

				if (isDeparture)
				{
					if (fromRouteList.isReal())
						return;
					base = latestTime(fromMapView);
					if (base == 0)
						return;
				}
				else
				{
					// Arrival searches going later step 10 minutes from the desired time, e.g.
					// 12:00 becomes 12:10.
					adjust = 600000;
					base = fromRouteList.isReal() ? fromRouteList.getDesiredDatetime().getMillis() : fromMapView.getDesiredDatetime().getMillis();
				}
				break;
			default:
				return;
		}

		long desired = base + adjust;
		route.setDesiredDatetime(new DateTime(new Date(desired)));

		ResultCallback listener = new ResultCallback(this);
		StarterComponent routeVerify = new RouteVerifyDialog(route, listener);
		// The old task is stopped first, so only the newest dialog is held in task and can clear
		// the spinner.
		releaseTask();
		task = routeVerify;
		setSpinnerVisible(true);
		routeVerify.attachStarter(new FragmentHelper(this));
	}

	/**
	 * Returns the smallest trip start time in millis, using 0 for "unset"; with no trips it stays
	 * 0. Example: starts at 9:10, 8:55 and 9:30 give 8:55.
	 */
	private static long earliestTime(Journey journey) {
		long result = 0;
		long it;
		for(Trip item: journey.getTrips()) {
			it = item.getStartDatetime().getMillis();
			result = result == 0
					? it
					: it < result ? it : result;
		}
		return result;
	}

	/**
	 * Returns the largest trip end time in millis, or 0 when there are no trips.
	 */
	private static long latestTime(Journey journey) {
		long result = 0;
		long it;
		for(Trip item: journey.getTrips()) {
			it = item.getEndDatetime().getMillis();
			result = result == 0
					? it
					: it > result ? it : result;
		}
		return result;
	}

	@Override
	public final void onValueChanged(int count)
	{
		Journey journey = getTimetableAt(-1);
		// count is the selected id, and adjustIndexReverse turns it into the position used by
		// getTrip and getResponse.
		int index = journey.adjustIndexReverse(count);
		Trip item = journey.getTrip(index);
		int resource = journey.getCount();
		// A trip with components starts its main route mode, set up first through each callback
		// interface it implements. Without components, the response error is shown in a dialog
		// with an OK button when that error is real.
		if (item.getComponentCount() > 0) {
			StarterComponent extender = item.getMainRouteMode();
			if (extender != null) {
				if (extender instanceof RouteSettingsListener) {
					((RouteSettingsListener)extender).setSettings(journey);
					((RouteSettingsListener)extender).setIndex(index);
					((RouteSettingsListener)extender).setCount(count);
				}
				if (extender instanceof IndexCallback) {
					((IndexCallback)extender).onItemSelected(resource);
				}
				extender.attachStarter(new FragmentHelper(this));
			}
		} else {
			ErrorInfo error = journey.getResponse(index).getError();
			if (error.isReal())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(error.getPublicMessage())
						.setNeutralButton(R.string.ok, new CancelClickListener());
				builder.create().show();
			}
		}
	}

	public final void setSpinnerVisible(boolean visible)
	{
		// The value is stored so that onCreateOptionsMenu can apply it if the menu is built later;
		// the content is also redrawn.
		spinnerVisible = visible;
		updateView();
		if (spinnerItem != null) {
			spinnerItem.setVisible(visible);
		}
	}
}
