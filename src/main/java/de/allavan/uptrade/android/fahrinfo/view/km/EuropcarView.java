/*
 * Scrollable detail page for a car rental station, built row by row into container_table.
 * showDetails adds an optional booking button row, phone and fax rows, an opening-hours title and
 * one row per ServicePeriod, then footnote rows for the annotations those periods referenced.
 * Static helpers turn day lists into day-name ranges and minute counts into HH:MM text. A click on
 * the booking button is passed on to the listener from setBookingClickListener with this view as
 * the source, and setBookingEnabled has to be called before showDetails for the button row to be
 * created.
 */
package de.allavan.uptrade.android.fahrinfo.view.km;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.ResourceNameResolver;
import app.timetable.ServicePeriod;
import app.timetable.Station;
import app.timetable.TextRange;
import app.timetable.Timetable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EuropcarView extends ScrollView implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = EuropcarView.class.getSimpleName();

    private Button bookingButton;
    private ViewGroup tableContainer;
    /**
     * Read only when showDetails runs, where it decides whether the booking row is built at all.
     */
    private boolean bookingEnabled;

    private View.OnClickListener clickListener = null;

    public EuropcarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EuropcarView(final Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_carrental, this, true);

        // Full parent width, height sized to the content, given as LinearLayout params.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tableContainer = (ViewGroup)this.findViewById(R.id.container_table);
    }

    /**
     * Rows are appended to whatever the container already holds; nothing is removed first.
     */
    public final void showDetails(final Station station) {
        Context context = getContext();
        Timetable timetable = station.getOpeningHours();
        ServicePeriod[] table = timetable.getTable();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup container = tableContainer;

        // Available for booking?
        if (station.hasStationId() && bookingEnabled) {
            // Inflated against the container for its layout params but added by hand, so the
            // button can be found and wired first.
            View root = inflater.inflate(R.layout.tablerow_europcar_button, container, false);
            bookingButton = (Button)root.findViewById(R.id.button);
            bookingButton.setOnClickListener(this);
            container.addView(root);
        }

        // Contact information
        if (station.hasPhone()) {
            addRow(inflater, container, R.string.km_europcar_phone, station.getPhone());
        }
        if (station.hasFax()) {
            addRow(inflater, container, R.string.km_europcar_fax, station.getFax());
        }

        // Position table
        if (table.length > 0) {
            // The title appears only for a non-empty table, and this inflate attaches it directly.
            inflater.inflate(R.layout.tablerow_europcar_opening_title, container, true);
        }

        // Collects each annotation index met while formatting times, so only footnotes that are
        // actually referenced get printed.
        HashSet<Integer> annotationIds = new HashSet<Integer>();
        for (ServicePeriod period : table) {
            ViewGroup row = (ViewGroup)inflater
                    .inflate(R.layout.tablerow_europcar_opening, container, false);
            TextView daysView = (TextView) row.findViewById(R.id.tv_days);
            TextView timesView = (TextView) row.findViewById(R.id.tv_times);

            daysView.setText(formatOpeningDays(context, period));
            timesView.setText(formatOpeningTimes(period, annotationIds));
            container.addView(row);
        }

        // Position annotations
        Integer[] annotationIdArray = annotationIds.toArray(new Integer[0]);
        String[] annotations = timetable.getAnnotations();
        // Sorted so footnotes come in index order; indices outside the annotations array are
        // skipped. Index 0 gets an asterisk and others get (n), matching the markers in the time
        // text.
        Arrays.sort(annotationIdArray);
        int annotationCount = annotations.length;
        for (int annotationId : annotationIdArray) {
            if (annotationId < annotationCount && annotationId >= 0) {
                ViewGroup row = (ViewGroup)inflater
                        .inflate(R.layout.tablerow_europcar_annotation, container, false);
                TextView annotationView = (TextView)row.findViewById(R.id.tv_annotation);
                String prefix;
                String annotation = annotations[annotationId];

                if (annotationId == 0) {
                    prefix = " * ";
                } else {
                    prefix = " (" + annotationId + ") ";
                }
                annotationView.setText(prefix + annotation);
                container.addView(row);
            }
        }
    }

    private static void addRow(final LayoutInflater inflater, final ViewGroup container,
            final int titleId, final String data) {
        View root = inflater.inflate(R.layout.tablerow_europcar_data, container, false);
        TextView title = (TextView)root.findViewById(R.id.tv_title);
        TextView dataView = (TextView)root.findViewById(R.id.tv_data);

        title.setText(titleId);
        dataView.setText(data);

        container.addView(root);
    }

    /**
     * One line per part: begin 480 and end 1110 give 08:00-18:30, and a part with annotations 0
     * and 2 becomes 08:00-18:30* (2). Each index is also recorded in displayedAnnotations for the
     * footnote rows.
     */
    private static String formatOpeningTimes(final ServicePeriod period,
            final Set<Integer> displayedAnnotations) {
        StringBuilder builder = new StringBuilder();
        TextRange[] parts = period.getParts();
        boolean first = true;
        for (TextRange part : parts) {
            if (!first) {
                builder.append('\n');
            }
            appendTime(builder, part.getBegin());
            builder.append('-');
            appendTime(builder, part.getEnd());
            for (int annotationIndex : part.getAnnotationIndices()) {
                displayedAnnotations.add(Integer.valueOf(annotationIndex));
                if (annotationIndex == 0) {
                    builder.append('*');
                } else {
                    builder.append(" (").append(annotationIndex).append(')');
                }
            }
            first = false;
        }
        return builder.toString();
    }

    /**
     * Turns day numbers 1 to 7 into comma-separated runs ending with a colon. Trace for
     * {1,2,3,5,7}: 1 to 3 extend one run; 5 breaks it, writing 1-3 and starting a new run; 7
     * breaks again and writes 5; the final 7 is written after the loop, giving names for 1-3,5,7:
     * . Runs merge only for ascending input, values outside 1 to 7 are skipped, and an empty list
     * gives just ':'.
     */
    private static String formatOpeningDays(final Context context, final ServicePeriod period) {
            StringBuilder builder = new StringBuilder();
            int[] days = period.getDays();
            boolean first = true;
            int firstDay = -1;
            int lastDay = -1;
            for (int day : days) {
                if (day <= 0 || day > 7) {
                    continue;
                }
                if (firstDay == -1) {
                    firstDay = day;
                }
                // A gap closes the run that ended at lastDay and starts a new one at day.
                if (lastDay != -1 && lastDay != day - 1) {
                    appendDayRange(context, builder, lastDay, firstDay, first);
                    first = false;
                    firstDay = day;
                }
                // else: continuing sequence
                lastDay = day;
            }
            // lastDay stays -1 only if no valid day was seen, and then no name is written.
            if (lastDay != -1) {
                appendDayRange(context, builder, lastDay, firstDay, first);
            }
            builder.append(':');

            return builder.toString();
        }

    private static void appendDayRange(final Context context, final StringBuilder builder,
            final int lastDay, final int firstDay, final boolean firstSequence) {
        if (!firstSequence) {
            builder.append(',');
        }
        // lastDay equal to firstDay is a single day; a run of two or more days is written as
        // first-last.
        if (lastDay <= firstDay) {
            // lone day
            builder.append(getDayName(firstDay, context));
        } else {
            // range
            builder.append(getDayName(firstDay, context)).append('-').append(getDayName(lastDay, context));
        }
    }

    /**
     * time counts minutes and hours are not wrapped, so 1500 prints 25:00; both parts are
     * zero-padded to two digits.
     */
    private static void appendTime(final StringBuilder builder, final int time) {
        int hours = time / 60;
        int minutes = time % 60;

        if (hours < 10) {
            builder.append('0');
        }
        builder.append(hours);
        builder.append(':');
        if (minutes < 10) {
            builder.append('0');
        }
        builder.append(minutes);
    }

    /**
     * Looks up a string resource km_opening_day_<n> in the resolved package; getIdentifier returns
     * 0 when none exists, and then the plain number is used.
     */
    private static String getDayName(final int number, final Context context) {
        int id = context.getResources().getIdentifier("km_opening_day_" + number, "string", ResourceNameResolver.getResourcePackageName(context));
        if (id != 0) {
            return context.getString(id);
        } else {
            return Integer.toString(number);
        }
    }

    public final void setBookingClickListener(final View.OnClickListener listener) {
        clickListener  = listener;
    }

    @Override
    public void onClick(final View v) {
        // Only the booking button counts, and the listener receives this view rather than the
        // button.
        if (v == bookingButton && clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public final void setBookingEnabled(final boolean enabled) {
        // Before showDetails there is no button, so only the flag changes; later calls also switch
        // its visibility, but a row that was never built is not added.
        if (bookingButton != null) {
            bookingButton.setVisibility(enabled? VISIBLE : GONE);
        }
        bookingEnabled = enabled;
    }
}
