/*
 * Coordinates the timetable search options menu with a list of items. The constructor creates four
 * options and binds them to the search options menu. Time changes, filter changes and expansion
 * are broadcast to all options, and expansion is also broadcast to the items. Items get this
 * controller as their callback through setItems, and select keeps at most one of them in a
 * non-NONE state. The SearchMenu helper is built lazily and dropped when the active flag changes
 * or the view is unbound, so the next getMenuHelper builds one matching the current state.
 */
package app.timetable;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public abstract class SearchOptionsController {

  private static final String TAG = SearchOptionsController.class.getSimpleName();

  /**
   * Starts empty so bindView and the loops below work before setItems is called.
   */
  private List<ListItem> items = Collections.emptyList();
  private Context context;
  private List<SearchOption> options;
  private MenuBinder menuDelegate;
  private SearchMenu menuHelper;
  private boolean active = false;
  private ListItem selectedItem = null;
  private boolean expanded;
  /**
   * Kept so that a menu helper built later gets the same render listener.
   */
  private ResultCache<Object> callback;
  
  /**
   * Order of the options is adjustments, time, reset and then a placeholder; the menu binder
   * receives them in that order.
   */
  public SearchOptionsController(Context context) {
    this.context = context;
    options = new ArrayList<SearchOption>(4);
    options.add(new AdjustmentsOption(this));
    options.add(new TimeOption(this));
    options.add(new ResetOption(this));
    options.add(new SearchOptionPlaceholder());
    menuDelegate = new MenuBinder(R.menu.search_options, options);
  }
  
  /**
   * Items of the previous list are detached from this controller, then the new items are
   * attached.
   */
  public final void setItems(List<ListItem> items) {
    // The old items lose their callback before the new ones get it. An item present in both lists
    // ends up with this controller as its callback.
    final List<ListItem> old = ListUtil.nonNullCopy(this.items);
    for (ListItem item : old) {
      item.setCallback(null);
    }
    this.items = items;
    for (ListItem item : items) {
      item.setCallback(this);
    }
  }

  /**
   * The helper is dropped only on a real change, so the next getMenuHelper builds the full menu
   * when active and the plain one otherwise.
   */
  public final void setActive(boolean active) {
    if (active != this.active) {
      this.active = active;
      menuHelper = null;
    }
  }

  public final Context getContext() {
    return context;
  }

  public final void bindView(View root) {
    for (ListItem item : items) {
      item.bindView(root);
    }
  }

  /**
   * After the items are refreshed, the helper is dropped so a new one is built for the next view.
   */
  public final void unbindView(View root) {
    for (ListItem item : items) {
      item.refreshView(root);
    }
    menuHelper = null;
  }
  
  /**
   * Builds the helper on demand with the current callback. It stays cached until setActive changes
   * state or unbindView runs.
   */
  public final SearchMenu getMenuHelper() {
    SearchMenu rv;
    if (menuHelper == null) {
      rv = active ? new SearchMenuFull(context) : new SearchMenu(context);
      rv.setRenderListener(callback);
      menuHelper = rv;
    } else {
      rv = menuHelper;
    }
    return rv;
  }

  /**
   * Also updates an already built helper, so the order of setCallback and getMenuHelper does not
   * matter.
   */
  public final void setCallback(ResultCache<Object> cmd) {
    this.callback = cmd;
    final SearchMenu menu = menuHelper;
    if (menu != null) {
      menu.setRenderListener(cmd);
    }
  }

  /**
   * A repeated value is ignored. Options are updated before items.
   */
  public final void setExpanded(boolean expanded) {
    if (expanded != this.expanded) {
      this.expanded = expanded;
      for (SearchOption option : options) {
        option.setExpanded(expanded);
      }
      for (ListItem item : items) {
        item.applyExpanded(expanded);
      }
    }
  }
  
  public static void init() {
  }

  /**
   * onAction routes every change through this hook and never calls setExpanded itself.
   */
  public abstract void applyExpanded(boolean expanded);
  
  public final boolean getExpanded() {
    return expanded;
  }
  
  /**
   * Index 0 toggles and 1 expands. Index 2 expands only when no item is active. Index 3 collapses
   * only when expanded, and 4 requests expansion only when already expanded. Any other index does
   * nothing.
   */
  public final void onAction(int index) {
    switch (index) {
    case 0:
      applyExpanded(!expanded);
      break;
    case 1:
      applyExpanded(true);
      break;
    case 2: {
      boolean hastransport = false;
      for (int i = 0; i < items.size(); i += 1) {
        if (items.get(i).isActive()) {
          hastransport = true;
          break;
        }
      }
      if (!hastransport) {
        applyExpanded(true);
      }
      break;
    }
    case 3:
      if (expanded) applyExpanded(false);
      break;
    case 4:
      if (expanded) applyExpanded(true);
      break;
    default:
      break;
    }
  }

  public final void onTimeChanged(boolean custom, long time) {
    for (SearchOption option : options) {
      option.onTimeChanged(custom, time);
    }
  }

  /**
   * The arguments are passed to each option in reverse order: filters first, then search.
   */
  public final void onFilterChanged(AdjustmentValues search, FormPage filters) {
    for (SearchOption option : options) {
      option.onFilterChanged(filters, search);
    }
  }

  /**
   * The spinner menu is inflated before the options menu, so its items come first.
   */
  public final void inflateMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.spinner, menu);
    menuDelegate.inflateMenu(menu, inflater);
  }
  
  public final boolean onMenuItemSelected(MenuItem item) {
    return menuDelegate.handleItemSelected(item);
  }
  
  /**
   * A state other than NONE selects the item and resets all other selected items to NONE. NONE
   * changes nothing, not even selectedItem.
   */
  public final void select(ListItem item, int state) {
    // Other items are compared by identity, and only those not already NONE are set. The selected
    // item's own state is not changed here.
    if (state != ListItem.NONE) {
      selectedItem = item;
      for (ListItem test : items) {
        if (test != item) {
          if (test.getState() != ListItem.NONE) {
            test.setState(ListItem.NONE);
          }
        }
      }
    }
  }
  
  public final ListItem getSelectedItem() {
    return selectedItem;
  }

  protected abstract void onReset();
  protected abstract void onAdjustClick();
  protected abstract void onTimeClick();
}
