package app.timetable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/** J12: a choice made in the settings tab is kept and changes what its job does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private static SettingsFragment openSettings(MainTabActivity activity) throws Exception {
        activity.tabManager.openTab("settings", null);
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
                final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                final Option[] options = item.getSetting().getOptions();
                for (int o = 0; o < options.length; o++) {
                    if (optionKey.equals(options[o].key)) {
                        final ListView rows = dialog.getListView();
                        rows.getAdapter().getView(o, null, rows).performClick();
                    }
                }
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no setting " + settingKey);
    }

    @Test
    public void closeConfirmationSettingChangesBackPress() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        choose(openSettings(activity), "Settings_activity_close_confirmation", "1");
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
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }
}
