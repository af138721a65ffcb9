/*
 * Checks the selected journey for routes that can report whether their destination lies in an
 * operational area, and shows a warning dialog if one lies outside; otherwise it builds the map
 * right away. Both paths end in buildAndShowRoute, which collects the journey's real trips into a
 * SurroundingSettings, creates a map page from it and attaches that page to the same starter. The
 * selected journey is the child at settings.adjustIndexReverse(count), so setSettings and setCount
 * must run before attach.
 */
package app.timetable;

import android.app.AlertDialog;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public
class CarSharingRouteAction
    extends AbstractRouteAction {

    private static final String TAG =
        CarSharingRouteAction.class.getSimpleName();

    public CarSharingRouteAction() {
    }

    @Override
    public final void onAttach() {
        final Journey routeFull = this.settings;

        final Journey navSet =
            routeFull.getChild(
                routeFull.adjustIndexReverse(this.count));

        boolean ok = true;

        // Stops at the first out-of-area route; routes of any other type never set ok to false.
        for (final Trip curTrip : navSet.getTrips()) {
            final TripComponent tripComponent =
                curTrip.getFirstRouteComponent();

            final MapSegment map =
                tripComponent.getRoute();

            if (map instanceof Car2GoProvider) {
                if (!((Car2GoProvider) map).isDestinationInOperationalArea()) {
                    ok = false;
                    break;
                }
            }
        }

        if (!ok) {
            final AlertDialog.Builder dlgBlr =
                new AlertDialog.Builder(
                    getContext());
            dlgBlr.setMessage(R.string.km_car2go_outofoperationarea_text);
            // The dialog's only button still proceeds: OutOfAreaDialogListener calls
            // buildAndShowRoute, so the warning informs but does not cancel.
            dlgBlr.setNeutralButton(
                R.string.ok,
               new OutOfAreaDialogListener(this));
            final AlertDialog dlg =
                dlgBlr.create();
            dlg.show();
        } else {
            buildAndShowRoute();
        }
    }

    void buildAndShowRoute() {
        Journey routeFull = this.settings;

        final Journey journey =
            routeFull.getChild(
                routeFull.adjustIndexReverse(this.count));

        // The check in onAttach walks navSet's own trips, but the markers come from the first
        // child of that journey.
        final Journey part = journey.getChild(0);

        final List< Trip > trips = part.getTrips();

        final SurroundingSettings surrSet = new SurroundingSettings().reset();
        surrSet.addFlag(1);

        int idx = 0;

        for (final Trip curTrip : trips) {
            // Null or non-real trips are skipped without advancing idx, so the first real trip
            // gets the start marker and the true flag.
            if (curTrip == null || !curTrip.isReal()) {
                continue;
            }

            if (idx == 0) {
                final GeoPoint startPt = curTrip.getFirstComponent().getStart().getPoint().getGeoPosition();

                surrSet.addItem(
                    new LocationItem(
                        startPt,
                        R.drawable.ic_point_foot_start));
            }

            // The second argument is true only for the first real trip.
            surrSet.addItem(new TripItem(curTrip), idx == 0);

            idx++;
        }

        // A freshly reset FeatureToggles is passed, with nothing set on it here.
        final FeatureToggles stogs = new FeatureToggles().reset();

        surrSet.setSettings(stogs);

        surrSet.setName(getActivity().getString(R.string.switchh));

        final StarterComponent page = MapsAvailability.createPage(surrSet);

        page.attachStarter(this.starter);
    }
}
