package app.timetable;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Sends a click on a list row to the ChoiceItem at the same position, so each item acts as its own
 * handler. Indexes outside the list, such as negative button codes, are ignored.
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
   ChoiceClickListener(final ArrayList<ChoiceItem> items) {
      this.items = items;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      if (which >= 0 && which < items.size()) {
         items.get(which).onClick(dialog, which);
      }
   }

   private ArrayList<ChoiceItem> items;
}
