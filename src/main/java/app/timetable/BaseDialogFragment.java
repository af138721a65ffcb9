package app.timetable;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Dialog fragment that reports its result to its target fragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Set once the subclass has read its arguments. */
    protected boolean created;

    /** Does nothing without a target fragment. */
    public final void deliverResult(int result, Intent intent) {
        final Fragment target = getTargetFragment();
        if (target != null) {
            // The target receives the request code it was registered with, as when returning from
            // an activity.
            target.onActivityResult(getTargetRequestCode(), result, intent);
        }
    }

    /** Closes the dialog; the result is delivered as it pauses. */
    protected final void confirm() {
        dismiss();
    }
}
