package app.timetable;

import android.content.Context;
import android.widget.Toast;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Short messages of the search rows by number: 0 the location could not be found, 1 no location
 * provider is enabled.
 */
public final class Toaster {

    private static final int[] MESSAGES = { R.string.toast_location_failed, R.string.toast_location_disabled };

    private Toaster() {
    }

    public static Toast makeText(Context context, int msgId) {
        // msgId must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        return Toast.makeText(context, MESSAGES[msgId], Toast.LENGTH_SHORT);
    }
}
