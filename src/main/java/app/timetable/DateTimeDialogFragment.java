/*
 * Dialog for picking a date and time, and optionally whether that time is a departure or an
 * arrival. onCreate builds a Calendar from the arguments, or from the current server time, and
 * onCreateDialog fills the pickers from it. Picker callbacks write user edits into the calendar
 * and mark the time as set. The Now button clears that mark and resets the calendar to the server
 * time. The result Intent is built and delivered in onPause, and the updating flag stops
 * programmatic picker updates from counting as edits.
 */
package app.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.FiTimePicker;

import java.util.Calendar;

public class DateTimeDialogFragment extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, DialogInterface.OnClickListener {
    @SuppressWarnings({ "unused" })
    private static final String TAG = DateTimeDialogFragment.class.getSimpleName();
    /**
     * Holds the search mode read in onCreate: 0 hides the mode choice, and 2 preselects arriving.
     */
    private static final String startDestKey = DateTimeDialogFragment.class.getName() + ".STARTDEST";
    /**
     * This key and the two below name the Intent extras of the delivered result; this one also
     * names an argument.
     */
    public static final String dateTimeKey = DateTimeDialogFragment.class.getName() + ".DATETIME";
    public static final String dateTimeSetKey = DateTimeDialogFragment.class.getName() + ".DATETIME_SET";
    public static final String isStartKey = DateTimeDialogFragment.class.getName() + ".ISSTART";

    private Calendar calendar;
    // Disables onDateChanged and onTimeChanged events.
    private boolean updating = false;

    private RadioGroup radioGroup;
    private DatePicker datePicker;
    private FiTimePicker timePicker;
    private boolean showModeChoice = false;
    private boolean departing = true;
    private boolean timeSet = false;

    public DateTimeDialogFragment() {
        // Used by the fragment manager to create the dialog on rotation.
    }

    /**
     * When timeSet is false, onCreate ignores dateTime and starts from the current server time.
     */
    public DateTimeDialogFragment(boolean timeSet, long dateTime, int startdest) {
        Bundle args = new Bundle();
        args.putLong(dateTimeKey, dateTime);
        args.putBoolean(dateTimeSetKey, timeSet);
        args.putInt(startDestKey, startdest);
        this.setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;

        Bundle args = getArguments();
        long dateTime = 0;
        // The assignment stores the flag into timeSet, and dateTime is only read when the flag is
        // true.
        if (timeSet = args.getBoolean(dateTimeSetKey, false)) {
            dateTime = args.getLong(dateTimeKey, 0);
        }
        int searchMode = args.getInt(startDestKey, 0);
        // Zero also stands for unset. Example: timeSet true with dateTime 0 still falls back to
        // the server time.
        if (dateTime == 0)
            dateTime = Clock.getInstance().getCurrentServerTime();
        this.calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        // Mode 0 hides the departing/arriving choice, mode 2 preselects arriving.
        showModeChoice = (searchMode != 0);
        // Mode 1 shows the choice as departing, and mode 2 shows it as arriving. Mode 0 leaves
        // departing true, but apply does not report it.
        departing = (searchMode != 2);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.fragment_datetime, null, false);
        builder.setTitle(R.string.title_fragment_datetime);

        radioGroup = (RadioGroup) contentView.findViewById(R.id.datetime_radiogroup);
        datePicker = (DatePicker) contentView.findViewById(R.id.datepicker);
        timePicker = (FiTimePicker) contentView.findViewById(R.id.timepicker);
        // Only the time picker is wired here. The date picker gets this listener through init in
        // updatePickers.
        timePicker.setOnTimeChangedListener(this);
        timePicker.setIs24HourView(true);
        if (showModeChoice) {
            // The listener is attached after the initial check, so the preset choice does not pass
            // through onCheckedChanged.
            radioGroup.check((departing) ? R.id.datetime_radiobutton_departing : R.id.datetime_radiobutton_arriving);
            radioGroup.setOnCheckedChangeListener(this);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        updatePickers();

        // Apply goes to onClick(DialogInterface, int), which calls confirm.
        builder.setPositiveButton(R.string.btn_apply, this);
        // Add the neutral button but make sure it isn't going to dismiss the dialog.
        builder.setNeutralButton(R.string.btn_now, null);
        builder.setView(contentView);

        return builder.create();
    }


    @Override
    public void onStart() {
        // The dialog's buttons exist only once it is shown, so the neutral listener is replaced
        // here. A listener set directly on the button does not dismiss the dialog, so it stays
        // open after Now.
        super.onStart();
        ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(this);
    }


    public void onClick(View v) {
        // A view click can only come from the neutral button, so it is routed to the Now case.
        onClick(getDialog(), AlertDialog.BUTTON_NEUTRAL);
    }


    public void onClick(DialogInterface di, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                confirm();
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                // If timeSet is already false, setTimeSet does nothing and the pickers keep their
                // current values.
                setTimeSet(false);
                break;
        }
    }


    private void updatePickers() {
        // The guard makes onDateChanged and onTimeChanged ignore the callbacks fired by init and
        // setCurrentHour/Minute.
        updating = true;
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        updating = false;
    }

    /**
     * Sets the flag that lets the time of the pickers effect the queried times.
     * @param set true if the time should be set, otherwise time will reset to the current time.
     */
    private void setTimeSet(boolean set) {
        // Update only on change.
        if (set != timeSet) {
            timeSet = set;
            // Only clearing the flag resets the calendar. Setting it keeps the values the user
            // just picked.
            if (!timeSet) {
                long now = Clock.getInstance().getCurrentServerTime();
                calendar.setTimeInMillis(now);
                updatePickers();
            }
        }
    }


    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Events are also ignored until the fragment is resumed, so setup during creation cannot
        // mark the time as set.
        if (!updating && isResumed()) {
            // Only the date fields change, so hour and minute are kept. The month is zero-based,
            // as in Calendar.
            calendar.set(year, monthOfYear, dayOfMonth);
            setTimeSet(true);
        }
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (!updating && isResumed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
            }
            setTimeSet(true);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than arriving counts as departing.
        departing = checkedId != R.id.datetime_radiobutton_arriving;
    }

    private void apply() {
        Intent data = new Intent();
        // The flag is always sent, the time only when it is set, and the mode only when the choice
        // was shown.
        data.putExtra(dateTimeSetKey, timeSet);
        if (timeSet) {
            data.putExtra(dateTimeKey, calendar.getTimeInMillis());
        }
        if (showModeChoice) {
            data.putExtra(isStartKey, departing);
        }
        deliverResult(Activity.RESULT_OK, data);
    }


    @Override
    public void onPause() {
        // Runs on every pause of this fragment, before super.onPause, so the current choice is
        // delivered each time.
        apply();
        super.onPause();
    }
}
