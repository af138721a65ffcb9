/*
 * Takes the client id, opens UUIDActivity, lays out its one-row list and taps the row, then checks
 * that the id is on the clipboard and appears in the toast text.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.settings.UUIDActivity;

/** The UUID screen lists the request UUID and a tap copies it to the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUuidTest {

    @Test
    public void tapCopiesUuidToClipboard() {
        // Taken before the screen starts, as the value the row is expected to copy.
        final String uuid = Clock.getInstance().generateClientId();
        final UUIDActivity activity = Robolectric.setupActivity(UUIDActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.uuid_list);
        // A ListView makes no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getCount());

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uuid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The expected toast is the string resource formatted with the same id.
        assertEquals(activity.getString(StringIds.eoslib_uuid_copy_to_clipboard, uuid), ShadowToast.getTextOfLatestToast());
    }
}
