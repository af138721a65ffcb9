/*
 * Binds one stop segment of a journey into a list row. It sets a from/to label, the stop name with
 * smaller grey region and area lines, and the delay text. It also sets a click target for journey
 * details and, optionally, a background drawn in the line color that shows progress. The caller
 * passes one SpannableStringBuilder, which bind clears and refills twice.
 */
package app.timetable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public class JourneyItemBinder {

  private static final String TAG = JourneyItemBinder.class.getSimpleName();
  private static final RelativeSizeSpan smallSpan = new RelativeSizeSpan(0.9f);
  
  private View itemView;
  private TextView descView;
  private TextView timeView;
  private TextView fromToView;
  /**
   * Stored so that a drawable created later in bind picks up the last value given to setProgress.
   */
  private float progress = 0;
  private View backgroundView;
  /**
   * Created on the first bind that has both a background view and a line, then reused by every
   * later bind. Its color is the background color of that first line.
   */
  private ProgressDrawable lineDrawable;
  
  public JourneyItemBinder(View item, View background) {
    this.itemView = item;
    timeView = (TextView)item.findViewById(R.id.tv_time);
    fromToView = (TextView) item.findViewById(R.id.tv_fromto);
    descView = (TextView) item.findViewById(R.id.tv_desc);
    backgroundView = background;
  }
  
  
  public JourneyItemBinder(View item) {
    this(item, null);
  }


  /**
   * Safe to call before any bind; the value is applied when the drawable is created.
   */
  public final void setProgress(float p) {
    this.progress = p;
    if (lineDrawable != null) {
      lineDrawable.setProgress(progress);
    }
  }

  
  /**
   * relativePosition -1 labels the row "to" and 0 labels it "from". Any other value hides the
   * label and shrinks both texts to 0.9 size.
   */
  public final void bind(
      Segment segment, int relativePosition, 
      SpannableStringBuilder sb, View.OnClickListener detailListener,
      TransitLine line
  ) {
  
    View item = itemView;
    TextView time = timeView;
    TextView fromto = fromToView;
    TextView desc = descView;
    if (backgroundView != null && line != null) {
      ProgressDrawable lineDrawable = this.lineDrawable;
      if (lineDrawable == null) {
        lineDrawable = new ProgressDrawable(item.getResources(), line.getBackgroundColor());
        this.lineDrawable = lineDrawable;
      }
      lineDrawable.setProgress(progress);
      backgroundView.setBackgroundDrawable(lineDrawable);
    }
    // Details are offered only when a listener is given and the point is a Journey2. The point
    // goes in the tag so the shared listener can tell which row was tapped.
    final boolean detailenabled = detailListener != null && segment.getPoint() instanceof Journey2;
    if (detailenabled) {
      item.setOnClickListener(detailListener);
      item.setTag(segment.getPoint());
      item.setBackgroundResource(R.drawable.list_selector_colored);
      desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_info, 0);
    } else {
      // Clearing the listener, clickability and tag matters when a recycled row was bound with
      // details before.
      item.setOnClickListener(null);
      item.setClickable(false);
      item.setTag(null);
      item.setBackgroundColor(item.getResources().getColor(R.color.filter_base));
      desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    boolean appliedSmall = false;
    // top label
    fromto.setVisibility(View.VISIBLE);
    switch (relativePosition) {
    case -1: {
      fromto.setText(R.string.PersonalTimetable_detail_label_to);
      break;
    }
    case 0: {
      fromto.setText(R.string.PersonalTimetable_detail_label_from);
      break;
    }
    // Rows other than the first and last get the smaller text.
    default:
      fromto.setVisibility(View.GONE);
      appliedSmall = true;
      break;
    }
    // text description
    SpanStyles.clearText(sb);
    sb.append(segment.getPoint().getName());
    final String pRegion = segment.getPoint().getRegion();
    // spanstart is the index of the first newline, if any. For example, name "Main St" (7 chars)
    // plus region "North" gives "Main St\nNorth": spanstart is 7 and spanend is 13, so the grey
    // and small spans cover 8 to 13 and skip the newline.
    final int spanstart = sb.length();
    if (CharSequenceUtil.hasText(pRegion)) {
      sb.append("\n").append(pRegion);
    }
    final String pArea = segment.getArea().getDescription();
    if (CharSequenceUtil.hasText(pArea)) {
      sb.append("\n").append(pArea);
    }
    final int spanend = sb.length();
    // With no region and no area, spanstart equals spanend and no span is added.
    if (spanend > spanstart) {
      sb.setSpan(SpanStyles.greyColorSpan, spanstart + 1, spanend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      sb.setSpan(SpanStyles.smallSpan, spanstart + 1, spanend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (appliedSmall) {
      sb.setSpan(smallSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    desc.setText(sb);
    // Delay text is built only for a real scheduled time. It reuses the same builder, so the
    // description must already be set on desc.
    if (segment.getScheduledDatetime().isReal()) {
      SpanStyles.clearText(sb);
      TimetableSpans.appendDelayText(item.getContext(), sb, segment);
      if (appliedSmall) {
        sb.setSpan(smallSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      time.setText(sb);
      time.setVisibility(View.VISIBLE);
    } else {
      // preserve the proper height
      time.setVisibility(View.INVISIBLE);
      time.setText("");
    }
  }
  
}
