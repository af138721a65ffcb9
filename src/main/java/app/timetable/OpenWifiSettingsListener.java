/*
 * Dialog button handler that opens the Wi-Fi network picker through UiHelper and then dismisses
 * the dialog, using the context it was created with.
 */
package app.timetable;

import android.content.Context;
import android.content.DialogInterface;

final class OpenWifiSettingsListener implements DialogInterface.OnClickListener {
   OpenWifiSettingsListener(final Context context) {
      this.context = context;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      UiHelper.openWifiSettings(this.context);
      // Dismiss, unlike cancel, does not fire the dialog's cancel listener.
      dialog.dismiss();
   }

   private Context context;
}
