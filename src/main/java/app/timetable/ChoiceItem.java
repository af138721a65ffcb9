package app.timetable;

import android.content.DialogInterface;

/**
 * Base for one selectable action in the choice dialog. Subclasses supply onClick,
 * ChoiceDialogBuilder reads label directly, and getMessage is shown only when the item is offered
 * alone (null means no message).
 */
public abstract class ChoiceItem implements DialogInterface.OnClickListener {
   @Override
   public abstract void onClick(DialogInterface dialog, final int which);

   CharSequence label;

   public CharSequence getMessage() {
      return null;
   }

   public ChoiceItem(final CharSequence label) {
      this.label = label;
   }
}
