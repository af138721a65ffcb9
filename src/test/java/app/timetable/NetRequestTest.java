package app.timetable;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** What the app's requests send and read that no tab test sees: the km search's domains, the live report ids. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    @Before
    public void setUp() throws Exception {
        NetStandIn.start();
    }

    @Test
    public void kmSearchAsksForEachDomain() {
        final KmScheduleResponse query = new KmScheduleResponse();
        query.setPoint(new StationPoint("1005", "Klinikum", "Seestadt", new GeoPoint(9.165, 47.675)), 0);
        query.setPoint(new StationPoint("1003", "Hafen", "Seestadt", new GeoPoint(9.179, 47.6585)), 1);
        query.setDesiredDatetime(new DateTime());
        final DomainList domains = new DomainList();
        // Two domains are requested, 1 and 3.
        domains.setDomains(new ProviderDomain[] {new ProviderDomain(1, null), new ProviderDomain(3, null)});
        query.setDomainList(domains);
        final PersonalTimetableRequest request = new PersonalTimetableRequest(query);
        request.execute();
        // Response index 1 belongs to the second domain requested, 3.
        assertEquals(3, ((KmScheduleResponse) request.getTimetable()).getResponse(1).getDomain());
    }

    @Test
    public void reportsTellTheLiveReportIdsTheServerStillHas() {
        final ReportFolderRequest request = new ReportFolderRequest();
        // execute returns once the response is read; the folder is used right after.
        request.execute();
        // UpdateChecker deletes the stored live reports not in this list
        assertEquals(Arrays.asList("L-1", "L-2"), request.getReportFolder().getExistingLiveReportIds());
    }
}
