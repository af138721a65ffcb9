/*
 * Keeps one Calendar as the selected date and time and shows it in a vertical layout, with a
 * 24-hour TimePicker above a DatePicker. Both pickers report changes back to this view, which
 * writes the changed fields into the calendar and then calls adjustToInterval. On a match with an
 * entry in intervals, that method moves the calendar just past the interval's edge in the
 * direction of travel. It then records the previous value in snapshot and pushes the corrected
 * value back into both pickers.
 */
package de.allavan.uptrade.eoslib.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import app.timetable.DateRange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * DateTimePicker
 * <p/>
 * Composed from a TimePicker and a DatePicker.
 */

@Deprecated
public class DateTimePicker extends LinearLayout
        implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
    /**
     * current selection
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * previous selection
     */
    private Calendar snapshot = Calendar.getInstance();
    /**
     * Ranges are checked in list order; the first match wins.
     */
    private LinkedList<DateRange> intervals = new LinkedList<>();
    private boolean initialized = false;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat jsonFormat;
    private DatePicker datePicker;
    private TimePicker timePicker;

    static
    {
        jsonFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        Locale.GERMANY);
        dateFormat =
                new SimpleDateFormat("dd.MM.yyyy HH:mm",
                        Locale.GERMANY);
    }


    public DateTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (!initialized)
        {
            initialized = true;

            Date date = new Date();

            calendar.setTime(date);

            if (null == dateFormat)
            {
            }

            initializeSubViews();
        }
    }

    /**
     * create and add both pickers
     */
    private void initializeSubViews()
    {
        // The time picker must exist before updateTimePicker reads it. updateDatePicker must run
        // before addView, since it is what creates datePicker.
        setOrientation(LinearLayout.VERTICAL);

        if (null == timePicker)
        {
            timePicker = new TimePicker(getContext());
            timePicker.setIs24HourView(true);
        }
        updateTimePicker();
        timePicker.setOnTimeChangedListener(this);
        updateDatePicker();

        addView(timePicker);
        addView(datePicker);
    }


    /**
     * sync datePicker with time from calendar
     */
    private void updateDatePicker()
    {
        if (null == datePicker)
        {
            datePicker = new DatePicker(getContext());
        }

        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                this);
    }

    /**
     * sync timePicker with time from calendar
     */
    private void updateTimePicker()
    {
        // With the 24-hour view set in initializeSubViews this is HOUR_OF_DAY, 0 to 23; a 12-hour
        // picker would get HOUR, 0 to 11.
        int field = timePicker.is24HourView() ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
        timePicker.setCurrentHour(calendar.get(field));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

    }


    /**
     * change to hour of day, keep seconds  milliseconds et al
     */
    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute)
    {
        // Only hour and minute change; the seconds and milliseconds taken from the creation time
        // stay in the calendar.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        adjustToInterval();
    }

    /**
     * change to day
     */
    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        // Calendar.MONTH is zero-based like the picker's monthOfYear, so both pass through
        // unchanged; DATE is the day of the month.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        adjustToInterval();
    }

    /**
     * move the calendar time to the edge of a matching interval
     */
    private void adjustToInterval()
    {
        if (null != snapshot)
        {
            Date current = calendar.getTime();

            DateRange correctInterval = null;

            for (DateRange interval : intervals)
            {
                // start not before and end not after the current time
                if (interval.startDate.getTime() >= current.getTime()
                        && interval.endDate.getTime() <= current.getTime())
                {
                    correctInterval = interval;
                    break;
                }
            }

            if (null != correctInterval)
            {
                // Direction comes from the previous selection. A snapshot of 10:00 and a new value
                // of 11:00 give wentForward true, so the calendar jumps to one millisecond after
                // the interval end; otherwise it jumps to one millisecond before the start.
                boolean wentForward = snapshot.before(calendar);

                Date wop;

                if (wentForward)
                {
                    wop = new Date(correctInterval.endDate.getTime() + 1);
                }
                else
                {
                    wop = new Date(correctInterval.startDate.getTime() - 1);
                }

                // Snapshot takes the value before the jump, so the next change is compared with
                // what was picked, not with where it was moved.
                snapshot = (Calendar) calendar.clone();
                calendar.setTime(wop);

                updateTimePicker();
                updateDatePicker();
            }
        }
        else
        {
            snapshot = (Calendar) calendar.clone();
        }
    }
}
