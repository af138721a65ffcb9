/*
 * Menu option for the search time. Its action view shows the chosen time, or a "now" label, next
 * to an icon that marks a custom time. onTimeChanged stores the text and icon, and
 * onBindActionView applies them once the views exist, so either call may come first.
 */
package app.timetable;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import de.allavan.uptrade.android.fahrinfo.R;

final class TimeOption extends SearchOption {

  private SearchOptionsController controller;

  private TextView timeView;
  private ImageView iconView;
  /**
   * 0 means no icon chosen yet; the bound view then keeps its layout default.
   */
  private int iconRes = 0;
  private CharSequence timeText = null;

  TimeOption(SearchOptionsController controller) {
    super(R.id.timetable_search_time);
    this.controller = controller;
  }

  /**
   * Stored text and icon from an earlier onTimeChanged are applied here, because that call may
   * come before the views are bound.
   */
  @Override
  protected final void onBindActionView(MenuItem item) {
    super.onBindActionView(item);
    final View actionView = MenuItemCompat.getActionView(item);
    timeView = (TextView) actionView.findViewById(R.id.tv_time);
    iconView = (ImageView) actionView.findViewById(R.id.img_icon);
    actionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // A click on the whole action view goes through TimeClickListener to onTimeClick.
    actionView.setOnClickListener(new TimeClickListener(this));
    if (timeText != null) {
      timeView.setText(timeText);
    }
    if (iconRes != 0) {
      iconView.setImageResource(iconRes);
    }
  }

  public final void onTimeClick() {
    onClick();
  }

  @Override
  public final boolean onClick() {
    controller.onTimeClick();
    return true;
  }

  /**
   * A custom time is formatted with the app time format; otherwise the "now" string is used. Views
   * that are still null are updated later in onBindActionView.
   */
  @Override
  public final void onTimeChanged(boolean custom, long time) {
    super.onTimeChanged(custom, time);
    if (custom) {
      timeText = TimeFormats.getTimeFormat().format(new Date(time));
    } else {
      timeText = controller.getContext().getText(R.string.btn_now);
    }
    // For example, custom true selects ic_action_datetime_changed and false selects
    // ic_action_datetime.
    iconRes = custom ? R.drawable.ic_action_datetime_changed : R.drawable.ic_action_datetime;
    if (timeView != null) {
      timeView.setText(timeText);
    }
    if (iconView != null) {
      iconView.setImageResource(iconRes);
    }
  }
}
