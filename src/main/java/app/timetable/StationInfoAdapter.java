/*
 * Lists station info items as two kinds of row. Items of type 0 become disabled separator rows
 * that show only a title. All other items become content rows with a left icon, the text and an
 * optional grey subtitle on a second line. Separate view types keep each recycled row tied to the
 * layout it was inflated from.
 */
package app.timetable;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Adapter für den Annehmlichkeitenslist der Stationinfo
 *
 */
public class StationInfoAdapter extends ArrayAdapter<StationInfoItem> {

  private final int rowLayout;
  /**
   * One builder is shared by all content rows; each row first passes it through
   * SpanStyles.clearText before appending.
   */
  private SpannableStringBuilder spannable = new SpannableStringBuilder();

  public StationInfoAdapter(Context context, List<StationInfoItem> values) {
    super(context, R.layout.row_station_info, values);
    rowLayout = R.layout.row_station_info;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    final StationInfoItem item = getItem(position);
    // Separators use view type 1 and content rows use 0; both must stay below getViewTypeCount.
    return item.type == 0 ? 1 : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View rowView;
    final StationInfoItem item = getItem(position);

    // type 0 is a group separator
    if (item.type == 0) {
      // Reusing convertView is valid only because getItemViewType groups rows by layout.
      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.row_group_separator, parent, false);
      }
      rowView = convertView;
      final TextView tv = (TextView) rowView.findViewById(R.id.tv_title);
      tv.setText(item.text);
    } else {
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
      }

      rowView = convertView;
      final TextView contentView = (TextView) rowView.findViewById(R.id.tv_content);
      contentView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);

      final SpannableStringBuilder b = SpanStyles.clearText(spannable);
      b.append(item.text);
      if (CharSequenceUtil.isNotEmpty(item.subtitle)) {
        b.append("\n");
        // The span starts after the newline, so only the subtitle turns grey; a four-letter text
        // plus the newline puts start at 5.
        final int start = b.length();
        b.append(item.subtitle);
        b.setSpan(SpanStyles.greyColorSpan, start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      contentView.setText(b);
    }

    rowView.setTag(item);

    return rowView;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // Returning false makes the list ask isEnabled for each row, which turns separators into
    // non-clickable rows.
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    final StationInfoItem item = getItem(position);
    return item.type != 0;
  }
}
