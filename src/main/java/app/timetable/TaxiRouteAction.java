/*
 * Builds a map page for the selected journey with one waiting marker per trip, placed at the start
 * of the trip's first route component. When a trip begins with a walk whose geo path has points,
 * the marker gets child items for the walk's start point and the path, drawn in the route's
 * default color. The page carries flags 128 and 1 and a toggle set with one named toggle switched
 * on, and it is attached to the same starter.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public
class TaxiRouteAction
    extends AbstractRouteAction {

    private static final String TAG = TaxiRouteAction.class.getSimpleName();

    public TaxiRouteAction() {
    }

    @Override
    public final void onAttach() {
        final SurroundingSettings srs = new SurroundingSettings().reset();

        final Journey routeFull = this.settings;

        final Journey navSet =
            routeFull.getChild(
                routeFull.adjustIndexReverse(this.count));

        final Journey part = navSet.getChild(0);

        final List< Trip > trips = part.getTrips();

        srs.addFlag(128);
        srs.addFlag(1);

        // No trip is skipped here, so every trip must be non-null and have both a first route
        // component and a first component.
        for (final Trip curTrip : trips) {
            final TripComponent tripComponent = curTrip.getFirstRouteComponent();

            final Segment station = tripComponent.getStart();

            final Place2 endPoint = station.getPoint();

            final LocationItem li = new LocationItem(endPoint.getGeoPosition(), R.drawable.ic_point_foot_wait);

            final TripComponent firstComponent =
                curTrip.getFirstComponent();

            if (firstComponent.isWalk()) {
                final MapSegment route = firstComponent.getRoute();

                final Polyline2 geoPath = route.getGeoPath();

                final Place2 startPoint = firstComponent.getStart().getPoint();
                // erste Teilstrecke als Pfad zeichnen
                if (geoPath.getPoints().size() > 0) {
                    // An empty path adds neither the start marker nor the path, which leaves only
                    // the waiting marker.
                    li.addChild(new LocationItem(startPoint.getGeoPosition(), R.drawable.ic_point_foot_start));

                    li.addChild(new PathItem(geoPath, route.getDefaultColor()));
                }
            }

            srs.addItem(li);
        }

        final FeatureToggles stogs = new FeatureToggles().reset();
        stogs.setValue("mytaxi", true);

        srs.setSettings(stogs);

        srs.setName(getActivity().getString(R.string.switchh));

        final StarterComponent starterComponent = MapsAvailability.createPage(srs);
        starterComponent.attachStarter(this.starter);
    }
}
