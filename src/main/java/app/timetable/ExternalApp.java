/*
 * An installable third-party app that can be started by an intent. launch starts the intent from
 * createIntent and reports whether that worked. When launch fails, showInstallDialog shows a
 * dialog offering the store. openStore opens the store listing for the package, trying the store
 * app's URI before the web page.
 */
package app.timetable;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.allavan.uptrade.android.fahrinfo.R;

public abstract class ExternalApp {
    static final String LOG_TAG = ExternalApp.class.getSimpleName();

    private final String name;
    private final String packageName;

    ExternalApp(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    abstract public Intent createIntent();


    /**
     * Returns true in every case. The name is looked up as a string resource; when the lookup
     * yields 0, the message uses an empty app name.
     */
    public final boolean showInstallDialog(Context context) {
        if (!launch(context)) {
            final int id = ResourceNameResolver.findResourceId(context, "string", "appname", this.name);
            final String str = id != 0 ? context.getString(id) : "";
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.missingapp_dlg_msg, str)).setNegativeButton(R.string.btn_cancel, null).setPositiveButton(R.string.go_to_playstore, new ExternalAppInstallListener(this, context)).show();
        }
        return true;
    }

    /**
     * Returns false when createIntent gives null or when no activity handles the intent. NEW_TASK
     * is added because the context need not be an activity.
     */
    final boolean launch(Context context) {
        final Intent intent = createIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void openStore(Context context) {
        try {
            // If no app handles the market: URI, the web URL is tried next; a second failure is
            // only logged.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch
                (ActivityNotFoundException e) {
            e.printStackTrace();

            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    public String toString() {
        return ExternalApp.class.getSimpleName() + "{name=" + this.name + " pkg=" + this.packageName + "}";
    }
}
