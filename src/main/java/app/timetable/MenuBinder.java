/*
 * Ties a menu resource to a list of MenuItemState entries. inflateMenu inflates the resource and
 * binds each entry to its matching item, and handleItemSelected passes a selection to the entry
 * with the same id. The constructor makes a private copy of the entry list, so later changes to
 * the caller's list have no effect.
 */
package app.timetable;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuBinder {
   private final int menuResId;
   private List<MenuItemState> entries = new ArrayList<MenuItemState>();
   private static final String TAG = MenuBinder.class.getSimpleName();

   public MenuBinder(final int menuResId, final List<? extends MenuItemState> entries) {
      this.menuResId = menuResId;
      this.entries.addAll(entries);
   }

   public final void inflateMenu(final Menu menu, final MenuInflater menuInflater) {
      menuInflater.inflate(menuResId, menu);

      for (final MenuItemState e : entries) {
         final MenuItem mi = menu.findItem(e.id);
         // Entries whose id is missing from the inflated resource are skipped rather than bound.
         if (mi != null) {
            e.bind(mi);
         }
      }
   }

   public final boolean handleItemSelected(final MenuItem item) {
      boolean handled = false;
      final int itemId = item.getItemId();
      // Only the first entry with a matching id is notified. A false result tells the caller the
      // item was not handled here.
      for (final MenuItemState e : entries) {
         if (e.id == itemId) {
            e.onSelected();
            handled = true;
            break;
         }
      }
      return handled;
   }
}
