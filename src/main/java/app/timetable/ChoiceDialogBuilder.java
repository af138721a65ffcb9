/*
 * Builds an AlertDialog.Builder whose shape depends on how many ChoiceItem entries it gets, always
 * with a Cancel button. It returns the builder, so the caller can still change it before creating
 * the dialog.
 */
package app.timetable;

import android.app.AlertDialog;
import android.content.Context;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;

public final class ChoiceDialogBuilder {
   public static AlertDialog.Builder buildChoiceDialog(final Context context,
                                                       final ArrayList<ChoiceItem> items) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(context);
      final int size = items.size();
      // Two or more items become a selectable list, and ChoiceClickListener maps each row index
      // back to its item.
      if (size > 1) {
         final CharSequence[] labels = new CharSequence[size];
         for (int i = 0; i < size; i++) {
            labels[i] = items.get(i).label;
         }

         builder.setItems(labels, new ChoiceClickListener(items));
      }
      else if (size == 1) {
         builder.setMessage(items.get(0).getMessage());
         builder.setPositiveButton(items.get(0).label, items.get(0));
      }
      // A null listener still closes the dialog when Cancel is pressed.
      builder.setNegativeButton(R.string.cancel, null);
      return builder;
   }
}
