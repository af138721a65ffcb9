/*
 * Shows search results as a plain list of trips, with an optional pair of earlier/later buttons.
 * createView inflates the layout once and caches it until destroyView. The buttons and the
 * search-time label appear only if setHasItems(true) was called before that first inflation.
 * setData needs the views from createView: it binds the journey's adjustments, keeps only trips
 * that have components and hands them to a TripRowAdapter. Taps go back to the
 * SearchResultsFragment: a list tap as an index into the full trip list, a button tap as a
 * changeTime step.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.adjustments.AdjustmentsOverviewView;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ClassicOverviewPage extends ResultsPresenter
      implements View.OnClickListener, AdapterView.OnItemClickListener {

   private final Context context;
   private final SearchResultsFragment pageListener;
   /**
    * Cached inflated layout; null means the next createView inflates again.
    */
   private View rootView = null;

   /**
    * Starts as Journey.EMPTY so that updateSearchTimeText can run before any setData.
    */
   private Journey timetableState = Journey.EMPTY;
   /**
    * Trips actually shown, in list order; a row position indexes this list, not the journey's own
    * trip list.
    */
   private List<Trip> journeys;
   private AdjustmentsOverviewView adjustmentsView;
   private ListView listView;
   private TextView searchTimeText;
   private boolean showSearchTime = false;

   public ClassicOverviewPage(final Context context, final SearchResultsFragment pageListener) {
      this.context = context;
      this.pageListener = pageListener;
   }

   @Override
   public final View createView(final ViewGroup container) {
      if (rootView == null) {
         final LayoutInflater layoutInflater = LayoutInflater.from(context);
         final View view //
               = layoutInflater.inflate(R.layout.fragment_timetable_overview_classic, container, false);

         adjustmentsView = (AdjustmentsOverviewView) view.findViewById(R.id.adjustments);

         listView = (ListView) view.findViewById(R.id.list_overview);
         listView.setOnItemClickListener(this);
         listView.setEmptyView(view.findViewById(android.R.id.empty));

         // The flag is read only here, so later setHasItems calls do not change a view that is
         // already inflated; without the buttons, searchTimeText stays null.
         if (showSearchTime) {
            final View buttons = view.findViewById(R.id.earlierlater);
            final View earlier = view.findViewById(R.id.btn_earlier);
            final View later = view.findViewById(R.id.btn_later);
            searchTimeText = (TextView) view.findViewById(R.id.tv_searchtime);

            buttons.setVisibility(View.VISIBLE);
            earlier.setOnClickListener(this);
            later.setOnClickListener(this);
         }

         updateSearchTimeText();

         rootView = view;
      }
      return rootView;
   }

   private void updateSearchTimeText() {
      // Null when the buttons were not shown, in which case there is no label to update.
      if (searchTimeText != null) {
         if (timetableState.isReal()) {
            final java.text.DateFormat dateFormat //
                  = android.text.format.DateFormat.getDateFormat(context);
            final java.text.DateFormat timeFormat //
                  = android.text.format.DateFormat.getTimeFormat(context);
            // Date and time use the device's own formats, joined by one space.
            final Date date = new Date(timetableState.getDesiredDatetime().getMillis());
            final String format = dateFormat.format(date) + " " + timeFormat.format(date);
            searchTimeText.setText(format);
         } else {
            searchTimeText.setText("");
         }
      }
   }

   @Override
   public final boolean matchesMode() {
      return false;
   }

   @Override
   public final void setData(final Journey timetable) {
      this.timetableState = timetable;
      adjustmentsView.bindAdjustments(timetable);

      final List<Trip> trips = timetable.getTrips();
      journeys = new ArrayList<Trip>(timetable.getTripCount());
      // index advances in step with the loop, so getTrip(index) is the trip at the same position
      // as trip.
      int index = 0;
      for (Trip trip : trips) {
         if (!timetable.getTrip(index++).getTripComponents().isEmpty()) {
            this.journeys.add(trip);
         }
      }

      final TripRowAdapter adapter = new TripRowAdapter(context, journeys, timetable.getCount());
      listView.setAdapter(adapter);

      updateSearchTimeText();
   }

   public void onClick(final View v) {
      final int step;
      // Earlier maps to step 0 and later to step 1; any other view id still calls changeTime, with
      // -1.
      switch (v.getId()) {
         case R.id.btn_earlier: {
            step = 0;
            break;
         }

         case R.id.btn_later: {
            step = 1;
            break;
         }

         default: {
            step = -1;
         }
      }
      pageListener.changeTime(step);
   }

   @Override
   public final void destroyView() {
      // adjustmentsView and searchTimeText keep their old references; a null rootView forces a
      // fresh inflation next time.
      listView = null;
      rootView = null;
   }

   public void onItemClick(
         final AdapterView<?> adapterView, final View view, final int position, final long id) {
      // List positions count header views, so these are subtracted first; with one header, a tap
      // at position 3 is row 2 of journeys.
      final int internalPosition =
            adapterView instanceof ListView ? position - ((ListView) adapterView).getHeaderViewsCount()
            : position;
      // indexOf finds the first equal trip, turning the filtered row back into its position in the
      // full trip list before adjustIndex is applied.
      final int index = timetableState.getTrips().indexOf(journeys.get(internalPosition));
      pageListener.onValueChanged(timetableState.adjustIndex(index));
   }

   @Override
   public final void setHasItems(final boolean show) {
      // Takes effect only at the next inflation in createView.
      showSearchTime = show;
   }
}
