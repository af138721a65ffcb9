/*
 * Shows download progress in a ProgressDialog through ProgressListener2. It uses the dialog it was
 * given or builds one on the first show. Every show applies the stored values and then dismisses
 * the dialog if a dismiss has been requested.
 */
package app.timetable;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Implementiert einen Progress-Bar-Dialog, um einen Fortschritt mitzuverfolgen.
 */
public class ProgressDialogController implements ProgressListener2 {
    private static final String TAG = ProgressDialogController.class.getSimpleName();

    private DialogInterface.OnCancelListener cancelListener;
    private Context context;
    private ProgressDialog dialog;
    private boolean indeterminate;
    /**
     * Never 0, since setMax turns 0 into 1.
     */
    private int max = 1;
    private int progress;
    private boolean shown;
    private boolean dismissRequested;


    public ProgressDialogController(Context context, ProgressDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }


    @Override
    public final void setProgress(int value) {
        progress = value;
    }

    @Override
    public final void setMax(int value) {
        // setMax(0) stores 1, so the dialog never gets a zero maximum.
        max = value == 0 ? 1 : value;
    }

    @Override
    public final void setIndeterminate(boolean value) {
        indeterminate = value;
    }

    @Override
    public final void show() {
        // Only the first call builds and shows the dialog; later calls just update its values.
        if (shown == false) {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setTitle(R.string.LoadingView_manifest_downloading_title);
                dialog.setMessage(context.getString(R.string.LoadingView_manifest_downloading_text));
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The back key does not close the dialog.
                dialog.setCancelable(false);
                // The neutral cancel button and the cancel listener are added only when a cancel
                // listener is set.
                if (cancelListener != null) {
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.cancel), new CancelButtonClickListener());
                    dialog.setOnCancelListener(cancelListener);
                }
            }
            dialog.show();
            shown = true;
        }
        dialog.setIndeterminate(indeterminate);
        dialog.setMax(max);
        dialog.setProgress(progress);

        // The dismissal happens on the show after requestDismiss, once the last values have been
        // applied.
        if (dismissRequested) {
            dialog.dismiss();
        }
    }

    @Override
    public final void requestDismiss() {
        dismissRequested = true;
    }

    @Override
    public final void dismiss() {
        // Does nothing if no dialog exists.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
