/*
 * Appends a place's short name in black, a newline, and its region in small grey text to the given
 * builder, and returns that same builder.
 */
package app.timetable;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Gestaltung von Stationsplantexten unter Verwendung von Stylingklassen.
 */
public final class StationEventFormatter {


    public static SpannableStringBuilder formatEvent(SpannableStringBuilder ssb, Place2 ss) {
        int start = ssb.length();
        ssb.append(ss.getShortName());
        int end = ssb.length();
        // A span is set only when text was actually appended, so an empty name gets no span.
        if (end > start) {
            ssb.setSpan(SpanStyles.blackColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The newline is always added, even when the region is empty.
        ssb.append("\n");

        start = ssb.length();
        ssb.append(ss.getRegionName());
        end = ssb.length();
        if (end > start) {
            ssb.setSpan(SpanStyles.greyColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(SpanStyles.smallSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

}
