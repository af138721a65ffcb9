/*
 * Builds departure labels into a SpannableStringBuilder for timetable rows. The departure style
 * setting chooses between minutes until departure and the scheduled time plus a colored delay.
 * Both paths fall back to an absolute time label when the segment has no expected time.
 * removeViews detaches views from their parents.
 */
package app.timetable;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static app.timetable.SpanStyles.smallSpan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewParent;

import de.allavan.uptrade.android.fahrinfo.R;

public class TimetableSpans {
   static final String TAG = TimetableSpans.class.getSimpleName();

   private TimetableSpans() {
   }

   public static boolean removeViews(final View... views) {
      // Every view is tried. false means at least one view had no parent that can remove it,
      // including no parent at all.
      boolean success = true;
      for (final View v : views) {
         final ViewParent p = v.getParent();
         if (p instanceof ViewManager) {
            ((ViewManager)p).removeView(v);
         }
         else {
            success = false;
         }
      }
      return success;
   }

   public static void appendDepartureLabel(final Context context, final SpannableStringBuilder infoText,
                                           final Segment segment) {
      final SettingsManager smgr = SettingsManager.getInstance();
      // Styles other than 0 and 1 append nothing.
      switch (smgr.getDepartureTimeStyle()) {
         case 0: // minutes until departure
            // The millisecond difference is truncated toward zero to whole minutes. 90 s ahead
            // gives 1, and 30 s past gives 0, so a departure up to 59 s gone still reads as now.
            // 60 minutes ahead still shows the count; 61 shows the absolute time.
            final long minutes = (segment.getDatetime().getMillis() - Clock.getInstance().getCurrentServerTime()) / 1000 / 60;
            // Falls back to the absolute time when there is no expected time, or it is already
            // past or over an hour away.
            if (!segment.hasExpectedDatetime() || minutes < 0 || minutes > 60) {
               infoText.append(formatDepartureAt(context, segment));
            }
            else if (minutes == 0) {
               infoText.append(context.getText(R.string.StationMonitor_departures_label_now));
            }
            else {
               infoText.append(context.getString(R.string.StationMonitor_departures_label_in, Long.toString(minutes)));
            }
            break;
         case 1: // scheduled time with delay
            appendDelayText(context, infoText, segment);
            break;
      }
   }

   public static void appendDelayText(final Context context, final SpannableStringBuilder out, final Segment segment) {
      if (!segment.hasExpectedDatetime()) {
         out.append(formatDepartureAt(context, segment));
      }
      else {
         // The scheduled time goes on the first line and the signed delay on the second.
         final DateTime sdt = segment.getScheduledDatetime();
         out.append(sdt.formatTime());
         out.append("\n");
         final long delay = segment.getDelayMinutes();
         final int start = out.length();
         final long minutes;
         // Negative delays print as "- 3", and zero or positive ones as "+ 0" or "+ 3", so the
         // number itself is never negative.
         if (!(delay >= 0)) {
            minutes = -delay;
            out.append("- ");
         }
         else {
            minutes = delay;
            out.append("+ ");
         }
         out.append(Long.toString(minutes));
         out.append(" ");
         out.append(context.getResources().getString(R.string.PersonalTimetable_detail_label_minutes));

         int color;
         // A zero delay uses the no-delay color; only a positive delay uses the delay color.
         if (delay <= 0) {
            color = R.color.personaltimetable_detail_nodelay;
         }
         else {
            color = R.color.personaltimetable_detail_delay;
         }
         color = context.getResources().getColor(color);

         final int end = out.length();
         // Color and small size cover only the sign, number and unit, not the scheduled time.
         // smallSpan is shared, so a second call on the same builder moves it to the newer range.
         out.setSpan(new ForegroundColorSpan(color), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
         out.setSpan(smallSpan, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }

   public static String formatDepartureAt(final Context context, final Segment segment) {
      // Uses the segment's datetime, not the scheduled one that appendDelayText reads.
      final DateTime sdt = segment.getDatetime();
      return context.getString(R.string.StationMonitor_departures_label_at, sdt.formatTime());
   }
}
