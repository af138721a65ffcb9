/*
 * Each test starts NetStandIn and MainTabActivity, accepts the offered data download until
 * ResourceManager reports the resources up to date, and opens the maps tab, whose list holds the
 * plans. One test lets a plan download and waits for it to open in a WebViewFragment. The other
 * holds AsyncTask work in a paused executor so the progress dialog can be cancelled before the
 * download runs, then checks that nothing was stored or opened.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/** The maps tab lists the plans of the resources, downloads one and opens it, or cancels. */
@RunWith(RobolectricTestRunner.class)
public class MapsTabTest {

    /**
     * Resource key of the single plan, checked with isResourceAvailable.
     */
    private static final String PLAN = "maps/network";

    private MainTabActivity activity;
    private ListView list;

    private interface Condition {
        boolean holds();
    }

    /**
     * Re-checks the condition for up to 20 seconds of real time; each round moves the main
     * looper's clock 100 ms and sleeps 20 ms, and a timeout fails with the given description.
     */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** starts the app, takes the offered data download, then opens the maps tab */
    @Before
    public void openMapsTab() throws Exception {
        NetStandIn.start();
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor("the data download", new Condition() {
            public boolean holds() {
                final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The positive button is clicked only while ResourceManager has no manifest; the
                // wait ends once it is up to date.
                if (dialog != null && dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null
                        && !ResourceManager.getInstance().hasManifest()) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return ResourceManager.getInstance().isUpToDate();
            }
        });
        activity.tabManager.openTab("maps", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The plan list lives in the view of the maps tab's start fragment.
        list = (ListView) tabRoot().getView().findViewById(R.id.list_plans);
    }

    private Fragment tabRoot() {
        return ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
    }

    /**
     * Builds a fresh view for row 0 each time, so the text reflects the adapter's current data.
     */
    private String rowText(int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private void clickPlan() {
        final View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
    }

    @Test
    public void downloadMarksThePlanDownloadedAndOpensIt() throws Exception {
        // Before the click, the list holds the one plan, not yet downloaded.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Network map", rowText(R.id.tv_header));
        assertTrue(rowText(R.id.tv_downloaded), rowText(R.id.tv_downloaded).startsWith("Not downloaded"));

        clickPlan();
        // The plan opens as a WebViewFragment in the current tab's fragment_container.
        waitFor("the opened plan", new Condition() {
            public boolean holds() {
                return activity.tabManager.getCurrentFragment().getChildFragmentManager()
                        .findFragmentById(R.id.fragment_container) instanceof WebViewFragment;
            }
        });
        assertTrue(ResourceManager.getInstance().isResourceAvailable(PLAN));
        assertTrue(rowText(R.id.tv_downloaded), rowText(R.id.tv_downloaded).startsWith("Downloaded"));
    }

    @Test
    public void cancelLeavesThePlanNotDownloaded() throws Exception {
        assertFalse("downloaded before", ResourceManager.getInstance().isResourceAvailable(PLAN));
        final PausedExecutorService background = new PausedExecutorService();
        // AsyncTask background work now waits in the paused executor until runAll, so the download
        // cannot start before the cancel.
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            clickPlan();
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            progress.cancel();
            // the dialog's cancel listener runs from the main looper, the download after it
            shadowOf(Looper.getMainLooper()).idle();
            // Runs the held download after the cancel has been handled.
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores AsyncTask's executor even when an assertion above fails.
            ShadowPausedAsyncTask.reset();
        }
        assertEquals(activity.getString(R.string.Maps_dialog_download_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(ResourceManager.getInstance().isResourceAvailable(PLAN));
        assertTrue(rowText(R.id.tv_downloaded).startsWith("Not downloaded"));
        // The tab stays on the plan list, and no child fragment was added under the start
        // fragment's tag with ".child".
        assertTrue(tabRoot() instanceof MapListFragment);
        assertNull(activity.tabManager.getCurrentFragment().getChildFragmentManager().findFragmentByTag(tabRoot().getTag() + ".child"));
    }
}
