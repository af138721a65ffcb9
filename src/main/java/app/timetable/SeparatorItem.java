/*
 * A non-clickable header row that shows an upper-cased title in its own layout.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import de.allavan.uptrade.android.fahrinfo.R;

public final class SeparatorItem extends AdjustmentItem {
  private String title;

  public SeparatorItem(Context context, String title) {
    super(context, null);
    // Upper-casing uses German locale rules; title must not be null.
    this.title = title.toUpperCase(Locale.GERMAN);
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    return bindView(inflater.inflate(R.layout.row_group_separator, parent, false));
  }

  /**
   * Replaces the base binding completely, so no click listener, checkbox or icon is set on this
   * row.
   */
  @Override
  public final View bindView(View view) {
    final TextView tv = (TextView) view.findViewById(R.id.tv_title);
    tv.setText(this.title);
    return view;
  }

  @Override
  public final CharSequence getSummary() { return null; }

  /**
   * A separate view type keeps the adapter from recycling a setting row's view for this header, or
   * the reverse.
   */
  @Override
  public final int getViewType() { return 1; }

  /**
   * AdjustmentAdapter reports this row as disabled, so the list does not treat it as clickable.
   */
  @Override
  public final boolean isEnabled() { return false; }

  @Override
  public final void onClick(View v) {}
}
