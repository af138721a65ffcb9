/*
 * Checks that the app's default uncaught-exception handler is CrashHandler, and that a crash on a
 * background thread reaches StandInServer as a report whose text names the exception and starts
 * with the App-Version header.
 */
package app.timetable;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/** An uncaught exception on any thread reaches the stand-in as a crash report. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionIsSentAsCrashReport() throws Exception {
        final StandInServer server = NetStandIn.start();
        // Reports already on the server are counted, so only a new one makes the test pass.
        final int before = server.crashReports().size();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        final Thread thread = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("crash on a background thread");
            }
        });
        thread.start();
        thread.join();

        // Polls every 50 ms for up to 10 seconds, since the report may arrive after the thread has
        // ended.
        final long end = System.currentTimeMillis() + 10000;
        while (server.crashReports().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        final List<JsonObject> reports = server.crashReports();
        assertTrue("no crash report arrived", reports.size() > before);
        // The newest report's "report" field holds the text.
        final String text = reports.get(reports.size() - 1).get("report").getAsString();
        assertTrue(text, text.contains("IllegalStateException: crash on a background thread"));
        assertTrue(text, text.startsWith("App-Version: "));
    }
}
