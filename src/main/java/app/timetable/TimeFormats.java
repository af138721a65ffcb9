/*
 * Time helpers: the difference in seconds between two dates, and a clock-time format, built on
 * first use, that follows the device's 12/24-hour setting.
 */
package app.timetable;

import android.text.format.DateFormat;

import de.allavan.uptrade.android.core.EosApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormats {
   public static long secondsBetween(final Date a, final Date b) {
      // Integer division truncates toward zero: 1999 ms gives 1 and -1999 ms gives -1.
      return (a.getTime() - b.getTime()) / 1000;
   }

   private static SimpleDateFormat cachedFormat = null;

   public static SimpleDateFormat getTimeFormat() {
      // The setting is read only on the first call. The cached format is then kept for the rest of
      // the process and shared by all callers.
      if (cachedFormat == null) {
         if (DateFormat.is24HourFormat(EosApplication.getInstance())) {
            cachedFormat = new SimpleDateFormat("H:mm", Locale.US);
         }
         else {
            cachedFormat = new SimpleDateFormat("h:mm a", Locale.US);
         }
      }
      return cachedFormat;
   }
}
