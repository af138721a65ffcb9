/*
 * Opens the system chooser for an email draft with feedback. The recipient comes from a settings
 * value and the subject from a string resource. The body ends with a summary in parentheses of the
 * app version, device maker and model, Android version and manifest date. If building the draft
 * throws ColorLookupException, a short toast is shown instead of the chooser.
 */
package app.timetable;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import de.allavan.uptrade.android.fahrinfo.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FeedbackMailer {
   private static final String TAG = FeedbackMailer.class.getSimpleName();

   private FeedbackMailer() {
      /* empty */
   }

   public static void sendFeedbackMail(final Context context) {
      try {
         final Resources resources = context.getResources();
         Clock.getInstance();
         // The manifest date is formatted as dd.MM.yyyy HH:mm in the German locale, whatever the
         // device language.
         final String generalFeedbackMessage = "(" + resources.getString(R.string.General_feedback_message_observed) + ": "
               + context.getString(R.string.app_name_inapp) + " " + Clock.getAppVersion() + " "
               + resources.getString(R.string.General_feedback_message_on) + " " + Clock.getManufacturer() + " "
               + Clock.getModel() + " "
               + resources.getString(R.string.General_feedback_message_android) + " " + Clock.getOsVersion() + " "
               + resources.getString(R.string.General_feedback_message_manifest) + " "
               + new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN).format(ResourceManager.getInstance().getManifestInfo().getDateTime()) + ")";
         final Intent intent = new Intent(Intent.ACTION_SEND);
         intent.putExtra(Intent.EXTRA_EMAIL,
               new String[] { (String)SettingsStore.getInstance().getValue(SettingsStore.lookupKey) });
         intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.General_feedback_subject_text));
         // Three blank lines come before the summary, so the device details sit below the space
         // where the user types.
         intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + generalFeedbackMessage);
         // message/rfc822 marks the intent as an email message, which limits the chooser to apps
         // that accept that type.
         intent.setType("message/rfc822");
         context.startActivity(Intent.createChooser(intent, resources
               .getString(R.string.btn_feedback)));
      }
      catch (final ColorLookupException e) {
         Toast.makeText(context, R.string.PersonalTimetable_detail_forward_mail_toast,
               Toast.LENGTH_SHORT).show();
      }
   }
}
