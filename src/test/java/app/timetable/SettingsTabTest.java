/*
 * Checks the settings tab of MainTabActivity. openSettings opens the tab and finds its
 * SettingsFragment among the tab's child fragments. choose finds a setting row by key, opens its
 * dialog, clicks the option's row and confirms. The tests then check what the choice or row
 * changes: back-press handling, the stored preference, the activity that is started and the page
 * that is shown.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.settings.UUIDActivity;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/** A choice made in the settings tab is kept and changes what its job does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private static SettingsFragment openSettings(MainTabActivity activity) throws Exception {
        activity.tabManager.openTab("settings", null);
        // Lets the tab transaction commit, so the child fragments can be read.
        ShadowLooper.idleMainLooper();
        final Fragment tab = activity.tabManager.getCurrentFragment();
        for (final Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) {
                return (SettingsFragment) f;
            }
        }
        throw new AssertionError("no settings fragment");
    }

    /** Picks the option with the given key of the setting with the given key, through its dialog. */
    static void choose(SettingsFragment fragment, String settingKey, String optionKey) {
        final ListView list = (ListView) fragment.getView().findViewById(R.id.list_adjustments);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final AdjustmentItem item = (AdjustmentItem) list.getAdapter().getItem(i);
            if (item.getSetting() != null && settingKey.equals(item.getSetting().getKey())) {
                item.onClick(list.getAdapter().getView(i, null, list));
                // The dialog that onClick has just shown is the latest one.
                final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                final Option[] options = item.getSetting().getOptions();
                for (int o = 0; o < options.length; o++) {
                    if (optionKey.equals(options[o].key)) {
                        final ListView rows = dialog.getListView();
                        rows.getAdapter().getView(o, null, rows).performClick();
                    }
                }
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the work posted by the confirmation, so the choice takes effect before the
                // caller checks it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no setting " + settingKey);
    }

    @Test
    public void closeConfirmationSettingChangesBackPress() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // the info line cycles through its four texts
        final TextView info = (TextView) openSettings(activity).getView().findViewById(R.id.tv_appinfo);
        final java.util.Set<String> texts = new java.util.HashSet<String>();
        // The text is read before each click, so four distinct values mean the first four texts
        // never repeat.
        for (int i = 0; i < 4; i++) {
            texts.add(info.getText().toString());
            info.performClick();
        }
        assertEquals(4, texts.size());

        // Option "1" turns the confirmation on, so back shows a dialog and the activity keeps
        // running.
        choose(openSettings(activity), "Settings_activity_close_confirmation", "1");
        // The reset lets the next check see only dialogs shown after this point.
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        choose(openSettings(activity), "Settings_activity_close_confirmation", "0");
        // kept in the preferences, so a new start reads it back
        assertFalse(SettingsManager.getInstance().getPreferences().getBoolean("Settings_activity_close_confirmation", true));
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        // With confirmation off, back shows no dialog and finishes the activity at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uuidRowOpensTheUuidScreen() throws Exception {
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ListView list = (ListView) openSettings(activity).getView().findViewById(R.id.list_adjustments);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by its title string, and its view is clicked.
            if (activity.getString(R.string.uuid_title).equals(((AdjustmentItem) list.getAdapter().getItem(i)).getTitle())) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        final Intent started = shadowOf(activity).getNextStartedActivity();
        // A missing intent fails as a mismatch rather than a NullPointerException.
        assertEquals(UUIDActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    @Test
    public void imprintAndFeedbackOpen() throws Exception {
        NetStandIn.start();
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits up to twenty seconds of real time. The download offer is accepted while no
        // manifest exists, and looper idling alternates with short sleeps so background work gets
        // time. If the deadline passes, the test goes on anyway.
        final long end = System.currentTimeMillis() + 20000;
        while (!ResourceManager.getInstance().isUpToDate() && System.currentTimeMillis() < end) {
            final AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            if (offer != null && offer.isShowing() && !ResourceManager.getInstance().hasManifest()) {
                offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        final SettingsFragment settings = openSettings(activity);
        final ListView list = (ListView) settings.getView().findViewById(R.id.list_adjustments);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FeedbackItem) {
                ((AdjustmentItem) list.getAdapter().getItem(i)).onClick(list.getAdapter().getView(i, null, list));
            }
        }
        // The started activity carries the mail intent in EXTRA_INTENT, so the action and
        // recipient are read from that inner intent.
        final Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ImprintItem) {
                ((AdjustmentItem) list.getAdapter().getItem(i)).onClick(list.getAdapter().getView(i, null, list));
            }
        }
        // Commits the imprint page's fragment transaction before the container is read.
        ShadowLooper.idleMainLooper();
        final Fragment page = activity.tabManager.getCurrentFragment().getChildFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof WebViewFragment);
        final WebView web = (WebView) page.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("file://"));
        assertEquals("Imprint", page.getArguments().getString(WebViewFragment.ARG_TITLE));
    }
}
