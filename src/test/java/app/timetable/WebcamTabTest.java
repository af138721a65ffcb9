/*
 * Two Robolectric tests of the webcam tab, each opening MainTabActivity on the "webcam" tab and
 * reaching the WebcamFragment through the tab manager's NavigationFragment. Loading happens while
 * the test polls with waitFor, which advances the main looper's clock and sleeps between checks.
 * The first test checks both rows, the footer time and that a reload 30 s later replaces the first
 * image. The second swaps the shared "Webcams" setting for one unreachable entry and puts the old
 * value back in a finally block.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/** The webcam tab shows the configured webcams and loads them again every 30 s. */
@RunWith(RobolectricTestRunner.class)
public class WebcamTabTest {

    /**
     * Predicate that waitFor polls; each test passes an anonymous class that reads the fragment or
     * the latest toast.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Checks the condition before each round, so it returns at once if it already holds; it fails
     * with "timed out waiting for <what>" after 20 s of wall-clock time.
     */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moves Robolectric's main-looper clock 100 ms ahead and runs what fell due; the real
            // 20 ms sleep gives time to work that does not run on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void showsEachWebcamAndRefreshes() throws Exception {
        NetStandIn.start();
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.createIntent("webcam", null)).setup().get();
        // The current tab fragment is a NavigationFragment, and its start fragment is the
        // WebcamFragment whose list, fields and footer the assertions read.
        final WebcamFragment fragment = (WebcamFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        waitFor("the webcam images", new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // getView with a null convertView inflates a fresh row, so each row's title and image
        // reflect the adapter's current data.
        for (int i = 0; i < 2; i++) {
            final android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(i == 0 ? "Hafen" : "Bahnhof", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((ImageView) row.findViewById(R.id.img_webcam)).getDrawable() != null);
        }
        final String footer = fragment.infoView.getText().toString();
        // A time in the footer instead of the "never" text shows that a load completed; the footer
        // itself is the failure message.
        assertTrue(footer, footer.startsWith("Last refresh: ") && !footer.equals(activity.getString(R.string.footer_lastrefresh_time_never)));

        // Kept by reference: the refresh counts as done once the first webcam holds a different
        // drawable object, checked with != rather than equals.
        final Drawable first = fragment.webcams.get(0).image;
        // Makes the 30 s periodic reload due on the fake clock; waitFor then gives the reload time
        // to finish.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        waitFor("the refresh after 30 s", new Condition() {
            public boolean holds() {
                return fragment.webcams.get(0).image != first;
            }
        });
    }

    @Test
    public void unreachableWebcamsGiveTheFailureMessage() throws Exception {
        NetStandIn.start();
        // The singleton's map is shared by every test in the run, so the changed entry must be
        // restored afterwards.
        final java.util.Map<String, Object> values = SettingsStore.getInstance().values;
        final Object configured = values.get("Webcams");
        final java.util.Map<String, Object> closed = new java.util.HashMap<String, Object>();
        // Port 1 on localhost, where the image request can't connect.
        closed.put("URL", "https://localhost:1/webcams/closed.png");
        closed.put("Title", "Closed");
        values.put("Webcams", java.util.Collections.singletonList(closed));
        try {
            final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                    MainTabActivity.createIntent("webcam", null)).setup().get();
            final String failed = activity.getString(R.string.webcam_update_failed);
            waitFor("the failure message", new Condition() {
                public boolean holds() {
                    return failed.equals(ShadowToast.getTextOfLatestToast());
                }
            });
            final WebcamFragment fragment = (WebcamFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
            // After the failed load the list stays empty and the footer keeps the "never" text, so
            // a failure doesn't count as a refresh.
            assertEquals(0, fragment.adapter.getCount());
            assertEquals(activity.getString(R.string.footer_lastrefresh_time_never), fragment.infoView.getText().toString());
        } finally {
            // Runs even when an assertion fails and stores back exactly what get returned, null
            // included.
            values.put("Webcams", configured);
        }
    }
}
