/*
 * Starts an external app through an intent that carries only a data URI. Subclasses override
 * getUri to supply that URI, and createIntent sets nothing else.
 */
package app.timetable;

import android.content.Intent;
import android.net.Uri;

public class DataUriIntent extends ExternalApp {
    private final String scheme = null;

    public DataUriIntent(String name, String pkg) {
        super(name, pkg);
    }

    public final Intent createIntent() {
        Intent intent = new Intent();
        intent.setData(getUri());
        return intent;
    }

    protected Uri getUri() {
        return Uri.parse(this.scheme + ":");
    }
}
