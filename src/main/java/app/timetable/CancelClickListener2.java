package app.timetable;

import android.content.DialogInterface;

/**
 * Button handler that cancels its dialog, so any cancel listener fires as well as the dismissal.
 */
final class CancelClickListener2 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      dialog.cancel();
   }
}
