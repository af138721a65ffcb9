/*
 * Shows one trip of the timetable, chosen by position, as a vertical list: for each section a line
 * header, then its start stop and its destination stop. setTrip must come before the view is made.
 * The position survives recreation through the saved state. The fares and map menu items are
 * handled in handleMenuItem, which can also be called from outside. A map page that is still being
 * prepared is kept in task, so it can be stopped.
 */
package app.timetable;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * One page of the trip pager: the sections of one trip, each a line header with its start and
 * destination stop, with the fares and the trip's map in the options menu.
 */
public class TripDetailFragment extends TimetableFragment {

  /**
   * Prefixed with the class name to keep it apart from other keys in the same bundle.
   */
  private static final String POSITION_KEY = TripDetailFragment.class.getName() + ".position";

  private int position;
  private boolean optionsMenuEnabled = true;
  private StarterComponent task;

  public final void setTrip(final Journey journey, final int position) {
    setTimetable(journey);
    this.position = position;
  }

  /**
   * Must be called before onCreate, which reads the flag once when it calls setHasOptionsMenu.
   */
  public final void disableOptionsMenu() {
    optionsMenuEnabled = false;
  }

  public static void inflateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.trip_detail, menu);
  }

  public static void noOp() {
  }

  /**
   * Does nothing when no map page is pending.
   */
  public final void cancelTask() {
    if (task != null) {
      task.stop();
      task = null;
    }
  }

  private Trip getTrip() {
    return getTimetable().getTrip(position);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the position is restored here; getTrip reads it from whatever timetable the fragment
    // holds.
    if (savedInstanceState != null) {
      position = savedInstanceState.getInt(POSITION_KEY);
    }
    setHasOptionsMenu(optionsMenuEnabled);
  }

  @Override
  public void onSaveInstanceState(final Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putInt(POSITION_KEY, position);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_trip_detail, container, false);
    final LinearLayout list = (LinearLayout) view.findViewById(R.id.trip_sections);
    final IconProvider icons = new IconRenderer(getActivity());
    // One builder is passed to every stop row bind in the loop.
    final SpannableStringBuilder sb = new SpannableStringBuilder();
    final Trip trip = getTrip();
    // Each section adds three rows: a trip of 2 sections gives header, start, destination, header,
    // start, destination.
    final int count = trip.getComponentCount();
    for (int i = 0; i < count; i++) {
      final TripComponent component = trip.getComponent(i);
      final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.row_trip_section, list, false);
      new ListHeaderViewHolder(header).bind(component, icons, null);
      list.addView(header);
      final TransitLine line = component.getRoute().getDetail();
      final View from = inflater.inflate(R.layout.row_trip_stop, list, false);
      // The start stop is bound with 0 and the destination with -1; both get the section's line
      // detail.
      new JourneyItemBinder(from).bind(component.getStart(), 0, sb, null, line);
      list.addView(from);
      final View to = inflater.inflate(R.layout.row_trip_stop, list, false);
      new JourneyItemBinder(to).bind(component.getDestination(), -1, sb, null, line);
      list.addView(to);
    }
    return view;
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // handleMenuItem runs first; the base class sees only the items it returns false for.
    return handleMenuItem(item, false) || super.onOptionsItemSelected(item);
  }

  /**
   * Fares open the ticket list; the map shows the trip in the surroundings map.
   */
  public final boolean handleMenuItem(final MenuItem item, final boolean fromPager) {
    final Trip trip = getTrip();
    switch (item.getItemId()) {
      case R.id.trip_fares:
        // Without tickets the item still counts as handled and opens nothing.
        if (trip.hasTickets()) {
          final TripFareFragment fares = new TripFareFragment();
          final Bundle args = new Bundle();
          args.putParcelable(TripFareFragment.ARG_TRIP, trip);
          fares.setArguments(args);
          new FragmentHelper(this).startFragment(fares, TripFareFragment.class.getName());
        }
        return true;
      case R.id.trip_map:
        // When maps are not available nothing opens, but the item still counts as handled.
        if (MapsAvailability.isMapsAvailable(getActivity(), 0)) {
          // reset() starts from a cleared state before flag 1 and the trip item are added.
          final SurroundingSettings settings = new SurroundingSettings().reset();
          settings.addFlag(1);
          settings.addItem(new TripItem(trip), true);
          // An earlier pending map page is stopped before task is replaced by the new one.
          cancelTask();
          task = MapsAvailability.createPage(settings);
          task.attachStarter(new FragmentHelper(this));
        }
        return true;
      default:
        return false;
    }
  }
}
