/*
 * Small UI helpers: they show and hide the soft keyboard through InputMethodManager, show an error
 * dialog chosen by what is known about the failure, and open the Wi-Fi picker. The offline
 * dialog's Settings button reaches that picker through OpenWifiSettingsListener.
 */
package app.timetable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.allavan.uptrade.android.fahrinfo.R;

public class UiHelper {
   private static final String TAG = UiHelper.class.getSimpleName();

   public static void hideKeyboard(final Context context, final IBinder windowToken) {
      final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // getSystemService can return null, and then nothing happens.
      if (inputMethodManager != null) {
         inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
      }
   }

   public static void showKeyboard(final Context context, final View view) {
      final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null) {
         // SHOW_FORCED marks the keyboard as opened on purpose, so it stays open until it is
         // closed explicitly.
         inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
      }
   }

   public static void showErrorDialog(final Context context, final ErrorMessage errorMessage) {
      Dialog dialog;
      // Every variant gets an OK button that cancels the dialog.
      final AlertDialog.Builder builder = new AlertDialog.Builder(context).setNeutralButton(R.string.ok, new CancelClickListener2());
      // A public message from the error comes first. Otherwise an offline device gets the
      // not-online text with a Settings button, and anything else gets the generic request error.
      if (errorMessage != null && errorMessage.publicMessage != null) {
         dialog = builder.setTitle(R.string.dialog_error_title).setMessage(errorMessage.publicMessage).create();
      }
      else if (!NetworkUtils.isOnline(context)) {
         dialog = builder.setTitle(R.string.dialog_notonline_title).setMessage(R.string.dialog_notonline_msg)
               .setPositiveButton(R.string.settings, new OpenWifiSettingsListener(context)).create();
      }
      else {
         dialog = builder.setTitle(R.string.dialog_error_title).setMessage(R.string.dialog_requesterror_msg).create();
      }
      dialog.show();
   }

   static void openWifiSettings(final Context context) {
      // The Wi-Fi network picker action; if no activity handles it, the call does nothing.
      final Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
      try {
         context.startActivity(intent);
      }
      catch (final ActivityNotFoundException e) {
      }
   }
}
