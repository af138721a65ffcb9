/*
 * Route action that works out a navigation end point and then attaches a new FirstAction to the
 * same starter. Without an entry, the end point is the start point of the first route component of
 * the selected journey's first trip; with one, it is the entry itself. When the end point's
 * station has an id, NoopParcel.preload, prepare and release run in that order around reading the
 * station's name and coordinates.
 */
package app.timetable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class StartNavigationAction
		extends AbstractRouteAction {

	private EuropcarEntry route;

	public StartNavigationAction() {
	}

	public StartNavigationAction(final EuropcarEntry route) {
		this.route = route;
	}

	@Override
	protected final void onAttach() {
		final Journey navSet = this.settings.getChild(this.settings.adjustIndexReverse(this.count));

		new NoopParcel();

		Place2 endPoint;

		// Requires the selected journey to have a first child with at least one trip.
		if (this.route == null) {
			final TripComponent tripComponent = navSet.getChild(0)
					.getTrip(0)
					.getFirstRouteComponent();

			final Segment station = tripComponent.getStart();

			endPoint = station.getPoint();

			station.getDatetime().getMillis();
		} else {
			endPoint = this.route;

			final long tarTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30);

			new Date(tarTime);
		}

		final Station point = endPoint.getStation();

		if (point.hasStationId()) {
			point.getStationId();
			NoopParcel.preload();

			if (point.hasName()) {
				point.getName();
			} else {
				endPoint.getName();
			}
			NoopParcel.prepare();

			final EmptyParcel end = new EmptyParcel();

			final GeoPoint station = endPoint.getGeoPosition();
			station.getLatitude();
			end.asEmpty();
			station.getLongitude();
			end.withEmpty();

			NoopParcel.release();
		}

		final ServerTypeA FirstFragment = ServerTypeBase.typeA;

		new FirstAction().attachStarter(this.starter);
	}
}
