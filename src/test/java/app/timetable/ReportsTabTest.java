/*
 * Runs the reports tab of MainTabActivity against reports served by the local server. Each test
 * edits them through serverReports.remove, and restore puts them back after the test. setUp clears
 * the ReportRepository singleton by reflection. waitFor polls a Condition for up to 20 seconds,
 * advancing the main looper 100 ms and sleeping 20 ms per round. headlines returns an empty list
 * while the tab or its pages are not built yet, so conditions can poll it safely from the start.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;
import standin.StandInReports;

/** The reports tab with the stand-in's reports, refresh, detail, read state, start-up dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTabTest {

    private StandInReports serverReports;

    /**
     * Single-method interface, so each wait can pass its check as an anonymous class.
     */
    private interface Condition {
        boolean holds();
    }

    @Before
    public void startServer() throws Exception {
        AndroidSaxParserFactory.install();
        // The report helper wraps the server that start returns and changes which reports it
        // serves.
        serverReports = new StandInReports(NetStandIn.start());
        // the repository is a process singleton: a load an earlier test left running never reports back
        java.lang.reflect.Field instance = ReportRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restoreServer() {
        // Undoes every removal, so the next test sees the full report set.
        serverReports.restore();
    }

    private static void waitFor(String what, Condition condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            // The condition is checked before each wait, so one that already holds returns without
            // idling; past the deadline the assertion fails.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static Fragment startFragment(MainTabActivity activity) {
        final Fragment tab = activity.tabManager.getCurrentFragment();
        // Null when the current tab is not a NavigationFragment.
        return tab instanceof NavigationFragment ? ((NavigationFragment) tab).getStartFragment() : null;
    }

    private static ListView newsList(MainTabActivity activity) {
        final Fragment f = startFragment(activity);
        // Pages stay null until the fragment has built them, and the caller then gets null instead
        // of an exception.
        if (!(f instanceof ReportsFragment) || ((ReportsFragment) f).pages == null) {
            return null;
        }
        return ((ReportsFragment) f).pages.get(0).listView;
    }

    private static List<String> headlines(MainTabActivity activity) {
        final List<String> result = new ArrayList<String>();
        final ListView list = newsList(activity);
        final ListAdapter adapter = list != null ? list.getAdapter() : null;
        // The adapter null check in the loop condition makes a missing list give an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            result.add(((ReportItem) adapter.getItem(i)).report.getHeadline());
        }
        return result;
    }

    private static MainTabActivity openReports() throws InterruptedException {
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.createIntent("reports", null)).setup().get();
        waitFor("the news", new Condition() {
            public boolean holds() {
                // Waits for both the report and the detail loads to end, not just the first
                // headline, so later steps do not race a running load.
                return headlines(activity).size() > 0 && !ReportRepository.getInstance().isReportLoading()
                        && !ReportRepository.getInstance().isDetailLoading();
            }
        });
        return activity;
    }

    @Test
    public void listsTheServersNewsAndRefreshes() throws Exception {
        // With N-2 removed before the tab opens, only "Neuer Fahrplan" is listed.
        serverReports.remove("N-2");
        final MainTabActivity activity = openReports();
        assertEquals("[Neuer Fahrplan]", headlines(activity).toString());

        serverReports.restore();
        // After restoring and then removing N-1, the server holds only N-2, so the refreshed list
        // must switch to its headline.
        serverReports.remove("N-1");
        shadowOf(activity).clickMenuItem(R.id.reports_update);
        waitFor("the refreshed news", new Condition() {
            public boolean holds() {
                return headlines(activity).toString().equals("[Faehre im Winter]");
            }
        });
        final TextView footer = (TextView) startFragment(activity).getView().findViewById(R.id.tv_info);
        // The footer's count follows the refreshed list of one report.
        assertTrue(footer.getText().toString(), footer.getText().toString().contains("Reports: 1"));
    }

    @Test
    public void readStateSurvivesAReload() throws Exception {
        final MainTabActivity activity = openReports();
        final ListView list = newsList(activity);
        final int position = headlines(activity).indexOf("Neuer Fahrplan");
        // Tapping the row opens the report detail; once its view exists, the report counts as
        // read.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor("the detail", new Condition() {
            public boolean holds() {
                final Fragment child = ((NavigationFragment) activity.tabManager.getCurrentFragment())
                        .getChildFragmentManager().findFragmentById(R.id.fragment_container);
                return child instanceof ReportDetailFragment && child.getView() != null;
            }
        });

        // A second activity reloads the list, and only the opened headline may come back marked
        // read.
        final MainTabActivity reloaded = openReports();
        final ListAdapter adapter = newsList(reloaded).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final ReportItem item = (ReportItem) adapter.getItem(i);
            assertEquals(item.report.getHeadline(), "Neuer Fahrplan".equals(item.report.getHeadline()), item.read);
        }
    }

    @Test
    public void startUpDialogOpensTheReportWithItsLines() throws Exception {
        // one important report only, so "show" opens it
        serverReports.remove("D-1");
        // No intent is given, so the activity opens its default tab while the start-up reports
        // dialog is awaited.
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final String title = activity.getString(R.string.ReportFolderUpdate_label_title);
        waitFor("the new reports dialog", new Condition() {
            public boolean holds() {
                final AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                if (latest == null || !latest.isShowing()) {
                    return false;
                }
                // Any other dialog is accepted with its positive button, so the wait can go on to
                // the reports dialog.
                if (!title.equals(String.valueOf(shadowOf(latest).getTitle()))) {
                    // the data download asked first: accept it
                    latest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    return false;
                }
                return true;
            }
        });
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the multi-report text with the count 5 from the server's reports.
        assertEquals(activity.getString(R.string.ReportFolderUpdate_label_message_multi, "5"),
                shadowOf(dialog).getMessage().toString());

        // Choosing show switches to the reports tab and opens the single important report in its
        // detail fragment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the report detail", new Condition() {
            public boolean holds() {
                final Fragment tab = activity.tabManager.getCurrentFragment();
                final Fragment child = tab.getChildFragmentManager().findFragmentById(R.id.fragment_container);
                return child instanceof ReportDetailFragment && child.getView() != null;
            }
        });
        assertEquals("reports", activity.tabManager.getCurrentTabTag());
        final ListView detail = (ListView) activity.tabManager.getCurrentFragment().getChildFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < detail.getAdapter().getCount(); i++) {
            rows.add(((TextView) detail.getAdapter().getView(i, null, detail).findViewById(R.id.tv_text)).getText().toString());
        }
        // The first row starts with the report's headline, and the second lists an affected line
        // as "2 towards ...".
        assertEquals(rows.toString(), "Linie 2: Verspaetungen", rows.get(0).split("\n")[0]);
        assertTrue(rows.toString(), rows.get(1).startsWith("2 towards "));
    }

    @Test
    public void refreshWithoutServerTellsTheFailure() throws Exception {
        final MainTabActivity activity = openReports();
        final List<Object> urls = SettingsStore.getInstance().get(SettingsStore.SERVER_URLS);
        final Object url = urls.get(0);
        // Nothing listens on port 1, so the refresh fails; notifyChanged makes the app take the
        // changed URL.
        urls.set(0, "http://localhost:1");
        SettingsStore.getInstance().notifyChanged();
        try {
            shadowOf(activity).clickMenuItem(R.id.reports_update);
            final String failed = activity.getString(R.string.ReportFolder_updatefailed_toast);
            waitFor("the failure message", new Condition() {
                public boolean holds() {
                    return failed.equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertTrue(!ReportRepository.getInstance().isReportLoading());
            // After the failure the list still shows the reports loaded earlier.
            assertEquals("[Neuer Fahrplan, Faehre im Winter]", headlines(activity).toString());
        } finally {
            // Restores the URL in finally, so a failed assertion does not leave the broken server
            // in place.
            urls.set(0, url);
            SettingsStore.getInstance().notifyChanged();
        }
    }
}
