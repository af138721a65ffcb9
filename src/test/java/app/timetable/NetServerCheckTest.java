/*
 * Tests the app's server check against the local server. The first test skews Clock by one hour
 * and starts the server through NetStandIn. It then waits until the check marks the first cached
 * server available and expects Clock's offset to be back within two seconds. The second test pings
 * directly with ServerPinger over http and https, and against a closed port.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The app's server check against the stand-in: the list marks it available, the clock takes its Date. */
@RunWith(RobolectricTestRunner.class)
public class NetServerCheckTest {

    @Test
    public void serverCheckMarksTheStandInAvailableAndTakesItsDate() throws Exception {
        // a clock one hour off, as after a stored offset from another server
        Clock.getInstance().setServerTime(System.currentTimeMillis() + 3600000L);
        assertTrue(Clock.getInstance().getServerOffset() >= 3599);

        final StandInServer server = NetStandIn.start();
        assertTrue(NetStandIn.awaitServerCheck(10000));

        final PingServer first = Clock.getInstance().getCache().getFirst();
        assertEquals("localhost:" + server.httpPort(), first.host);
        assertEquals("http", first.scheme);
        // After the check, the server's Date header brings the offset back within two seconds.
        assertTrue("offset " + Clock.getInstance().getServerOffset(), Math.abs(Clock.getInstance().getServerOffset()) <= 2);
        assertTrue(Math.abs(Clock.getInstance().getCurrentServerTime() - System.currentTimeMillis()) < 3000);
    }

    @Test
    public void aServerThatDoesNotAnswerIsMarkedAsError() throws Exception {
        final StandInServer server = NetStandIn.start();
        final PingServer good = new ServerPinger(new PingServer("http://localhost:" + server.httpPort())).ping();
        assertTrue(good.available);
        // over TLS the JVM trusts the stand-in's certificate (javax.net.ssl.trustStore)
        assertTrue(new ServerPinger(new PingServer("https://localhost:" + server.httpsPort())).ping().available);

        // Binding port 0 yields a free port, and closing it leaves a port where nothing listens,
        // so the connection is refused.
        final java.net.ServerSocket closed = new java.net.ServerSocket(0);
        final int port = closed.getLocalPort();
        closed.close();
        final PingServer bad = new ServerPinger(new PingServer("http://localhost:" + port)).ping();
        assertFalse(bad.available);
        // An unreachable server gets the fixed ping time of 60000 ms.
        assertEquals(60000, bad.pingMs);
    }
}
