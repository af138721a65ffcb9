package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/** The app's signed requests against the stand-in: each sends a RequestPayload and reads the answer. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = NetStandIn.start();
        // no points database from an earlier test's app: stations come as the server sends them
        final java.lang.reflect.Field database = PointDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(PointDatabase.getInstance(), null);
        PointDatabase.getInstance().reset();
    }

    private static DateTime today(final int hour, final int minute) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new DateTime(c.getTime());
    }

    private static String time(final DateTime dt) {
        return new java.text.SimpleDateFormat("HH:mm").format(dt.getDateTime());
    }

    @Test
    public void departuresOfAStationAreTheDataTimes() {
        final ConnectionResult monitor = new ConnectionResult();
        monitor.setPoint(new StationPoint("1001", "Bahnhof", "Seestadt", new GeoPoint(9.175, 47.66)));
        monitor.setDesiredDatetime(today(8, 0));
        final StationMonitorRequest request = new StationMonitorRequest(monitor);
        request.execute();

        assertTrue(request.isSuccessful());
        assertNull(request.getResponseException());
        final List<String> departures = new ArrayList<String>();
        for (final StationEvent e : request.getStationMonitor().getStationEvents().subList(0, 4)) {
            final TransitLine line = e.getRoute().getDetail();
            departures.add(line.getName() + " " + line.getTerminus().getName() + " " + time(e.getVehicleEvent().getScheduledDatetime()));
        }
        // line 1 leaves the first stop at 05:30 + 20n, line 2 at 06:05 + 30n (+6 at Bahnhof),
        // line 2 back at 06:20 + 30n (+8 at Bahnhof), RB at 05:50 + 60n
        assertEquals(Arrays.asList("1 Sportpark 08:10", "2 Seeufer 08:11", "2 Nordbahnhof 08:28", "1 Sportpark 08:30"), departures);
    }

    @Test
    public void routeSearchFindsTripsWithOneChangeAndAmbiguousNames() {
        final TripList query = new TripList();
        query.setPoint(new NamedPoint("Klinikum", null, GeoPoint.EMPTY), 0);
        query.setPoint(new NamedPoint("Hafen", null, GeoPoint.EMPTY), 1);
        query.setDesiredDatetime(today(8, 0));
        final PersonalTimetableRequest request = new PersonalTimetableRequest(query);
        request.execute();

        final TripList result = (TripList) request.getTimetable();
        assertEquals(4, result.getStops().size());
        final Trip first = result.getStops().get(0);
        assertEquals(2, first.getComponentCount());
        assertEquals("08:24", time(first.getComponent(0).getStart().getScheduledDatetime()));
        assertEquals("Bahnhof", first.getComponent(0).getDestination().getPoint().getName());
        assertEquals("08:44", time(first.getComponent(1).getDestination().getScheduledDatetime()));

        final TripList ambiguous = new TripList();
        ambiguous.setPoint(new NamedPoint("Marktplatz", null, GeoPoint.EMPTY), 0);
        ambiguous.setPoint(new NamedPoint("Hafen", null, GeoPoint.EMPTY), 1);
        ambiguous.setDesiredDatetime(today(8, 0));
        final PersonalTimetableRequest second = new PersonalTimetableRequest(ambiguous);
        second.execute();
        final Journey verified = second.getTimetable();
        assertEquals(2, verified.getVerifiedPoints(0).size());
        assertTrue(verified.getVerifiedPoints(1).isEmpty());
        assertEquals(0, ((TripList) verified).getStops().size());
    }

    @Test
    public void reportsComeLessTheExcludedOnesAndUnknownPointsGiveAnError() {
        final ReportBundle folder = new ReportBundle();
        folder.setExcludeReportIds(new ArrayList<String>(Arrays.asList("N-1", "L-2")));
        final ReportFolderRequest request = new ReportFolderRequest(folder);
        request.execute();
        final ReportBundle answer = request.getReportFolder();
        assertEquals(1, answer.getNewsReports().size());
        assertEquals("N-2", answer.getNewsReports().get(0).getReportId());
        assertEquals(1, answer.getLiveReports().size());
        assertEquals(Arrays.asList("L-1", "L-2"), answer.getExistingLiveReportIds());
        assertEquals(2, answer.getScheduleDeviationReports().size());

        final ConnectionResult monitor = new ConnectionResult();
        monitor.setPoint(new NamedPoint("Nirgendwo", null, GeoPoint.EMPTY));
        final StationMonitorRequest unknown = new StationMonitorRequest(monitor);
        unknown.execute();
        assertTrue(unknown.getResponseException().toString().contains("nicht gefunden"));
        assertNull(unknown.getStationMonitor());
    }

    @Test
    public void surroundingPointsAreThoseInsideTheSearchBox() {
        final SurroundingSearch search = new SurroundingSearch();
        search.setSearchBox(new SearchBox(new BoundingBox(47.655, 9.170, 47.665, 9.185)));
        final SurroundingPointsTask task = new SurroundingPointsTask(search, new SearchOptions());
        task.execute();
        final List<String> kinds = new ArrayList<String>();
        for (final Place2 p : task.getPoints().getSurroundingPoints()) {
            kinds.add(p.getClass().getSimpleName() + " " + p.getName());
        }
        assertEquals(Arrays.asList("StationPoint Bahnhof", "StationPoint Marktplatz", "StationPoint Hafen",
                "SharedBike Radstation Bahnhof", "SharedBike Radstation Hafen", "CarsharingItem Kleinwagen am Marktplatz",
                "EuropcarEntry Autovermietung Bahnhof", "Stop Taxistand Bahnhof"), kinds);
    }

    @Test
    public void kmSearchAnswersEachDomain() {
        final KmScheduleResponse query = new KmScheduleResponse();
        query.setPoint(new StationPoint("1005", "Klinikum", "Seestadt", new GeoPoint(9.165, 47.675)), 0);
        query.setPoint(new StationPoint("1003", "Hafen", "Seestadt", new GeoPoint(9.179, 47.6585)), 1);
        query.setDesiredDatetime(today(8, 0));
        final DomainList domains = new DomainList();
        domains.setDomains(new ProviderDomain[] {new ProviderDomain(1, null), new ProviderDomain(3, null)});
        query.setDomainList(domains);
        final PersonalTimetableRequest request = new PersonalTimetableRequest(query);
        request.execute();

        final KmScheduleResponse answer = (KmScheduleResponse) request.getTimetable();
        assertEquals(1, answer.getResponse(0).getDomain());
        assertEquals(4, answer.getResponse(0).getTrips().size());
        final Trip taxi = answer.getResponse(1).getTrips().get(0);
        assertEquals(3, taxi.getComponent(0).getRoute().getType());
        assertEquals("08:00", time(taxi.getComponent(0).getStart().getScheduledDatetime()));
    }
}
