/*
 * Binds the header of one trip leg. For a footway leg, it shows the localized route name and a
 * foot-route hint. For a transit leg, it shows a text badge with the line name and a direction
 * line such as vehicle type, line name, direction label, an optional region and the terminus. It
 * also shows up to two small icons for reports and intermediate stops. The background is tinted
 * with the line color. The icon views are created lazily, then kept and reused, so each bind sets
 * or hides every slot it may touch.
 */
package app.timetable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public class ListHeaderViewHolder {

  private static final String TAG = ListHeaderViewHolder.class.getSimpleName();

  private View headerView;
  private ViewGroup parent;
  private ImageView lineIcon;
  private TextView  lineIconText;
  private TextView  lineInfo;
  private TextPaint textPaint;  // required for TextFitter

  /**
   * Two slots: slot 0 holds the foot-route hint or the attention icon, and the next free slot
   * holds the intermediate-stops icon.
   */
  private ImageView[] arrowViews = null;

  public ListHeaderViewHolder(final ViewGroup parent) {
    textPaint = new TextPaint();
    this.parent = parent;
    headerView = parent.findViewById(R.id.group_header);
    lineIcon = (ImageView) parent.findViewById(R.id.img_lineicon);
    lineIconText = (TextView) parent.findViewById(R.id.tv_lineicontext);
    lineInfo = (TextView) parent.findViewById(R.id.tv_lineinfo);
  }

  /**
   * Inflates the view for a slot on first use and appends it to the parent. Later calls return the
   * same view. The index must be 0 or 1.
   */
  private ImageView getArrowView(final int index) {
    ImageView rv;
    if (arrowViews == null) {
      arrowViews = new ImageView[2];
    }
    rv = arrowViews[index];
    if (rv == null) {
      rv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_img_header_arrow, parent, false);
      arrowViews[index] = rv;
      parent.addView(rv);
    }
    return rv;
  }

  /**
   * Hides every slot from index on. For example, index 1 leaves slot 0 alone and hides slot 1, and
   * index 0 hides both.
   */
  private void hideArrowsFrom(final int index) {
    final ImageView[] a = arrowViews;
    if (a != null) {
      for (int i = index; i < a.length; i += 1) {
        final ImageView v = a[i];
        if (v != null) {
          v.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * arrowCount ends up as the number of slots this bind filled, so hideArrowsFrom(arrowCount)
   * hides any slot left over from an earlier bind.
   */
  public final void bind(final TripComponent info,
      final IconProvider iconProvider, final View.OnClickListener headerClickListener) {
    boolean showArrows = false;
    int textColor;
    int bgColor;
    int line_text_color;
    int arrowCount = 0;
    String textIcon = null;
    String direction = null;
    final MapSegment route = info.getRoute();
    final Context context = parent.getContext();
    final View parent = this.parent;
    final View header = this.headerView;
    final ImageView lineIcon = this.lineIcon;
    final TextView  lineIconText = this.lineIconText;
    final TextView  lineInfo = this.lineInfo;
    final Resources rr = context.getResources();
    // a color of 1 is replaced by the default color below
    if (route.getType() == 0) {
      bgColor = rr.getColor(R.color.route_footway);
      lineIcon.setImageDrawable(null);
      direction = ResourceNameResolver.getLocalizedString(context, "routeName", route.getLookupText());
      // The hint is shown only when the header is clickable and the route has at least one geo
      // point.
      if (headerClickListener != null && route.getGeoPath().getPoints().size() > 0) {
        showArrows = true;
        arrowCount = 1;
        final ImageView view = getArrowView(0);
        view.setVisibility(View.VISIBLE);
        // Padding is reset because slot 0 may still carry the attention icon's padding from an
        // earlier transit bind.
        view.setPadding(0,0,0,0);
        view.setImageResource(R.drawable.ic_footroute_hint);
      }
      textColor = 1;
    } else {
      final TransitLine line = route.getDetail();
      final StringBuilder descriptionb = new StringBuilder();
      // A negative vehicle code omits the vehicle type prefix.
      if (line.getVehicleCode() >= 0) {
        descriptionb.append(line.getVehicleType()).append(" ");
      }
      CharSequence hrefr = route.getLookupText();
      // A null result leaves the line name out of the description.
      String lineName = ResourceNameResolver.getLocalizedStringMin(context, 2, "routeName", hrefr);
      if (lineName != null) {
        descriptionb.append(lineName);
      }
      final Place2 destination = line.getTerminus();
      final String region = destination.getRegion();
      // The direction label is appended right after the line name, with no separator before it.
      descriptionb.append(rr.getString(R.string.PersonalTimetable_detail_label_direction)).append(" ");
      if (CharSequenceUtil.hasText(region)) {
        final SettingsStore settings = SettingsStore.getInstance();
        // The region is added before the terminus name only when it is not one of the regions in
        // settings. For example, "Region, Name".
        if (!settings.getRegions().contains(region)) {
          descriptionb.append(region).append(", ");
        }
      }
      descriptionb.append(destination.getName());
      direction = descriptionb.toString();
      textColor = line.getTextColor();
      textIcon = line.getName();
      bgColor = line.getBackgroundColor();
      // A zero background color is turned into 1, the sentinel that the apply step below replaces
      // with route_default.
      if (bgColor == 0) bgColor = 1;
      if (headerClickListener != null && TripDetails.hasDetails(info)) {
        showArrows = true;
        // When rendering fails or returns null, slot 0 is left free and the intermediate icon
        // takes it instead.
        if (info.getReports().size() > 0) {
          Drawable d = null;
          try {
            d = iconProvider.renderIcon("icons/attention", textColor, bgColor);
          } catch (DataException de) {
            // fall through
          }
          if (d != null) {
            arrowCount = 1;
            final ImageView view = getArrowView(0);
            view.setVisibility(View.VISIBLE);
            // 4 dp in pixels. For example, with density 2.0 the padding is 8 px.
            final int pad = Math.round(4 * view.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            SvgImageLoader.useSoftwareLayer(view);
            view.setImageDrawable(d);
          }
        }
        // Uses slot arrowCount, which is 1 after an attention icon and 0 otherwise.
        if (info.getRoute().getGeoPathList().size() > 0) {
          final ImageView view = getArrowView(arrowCount);
          view.setImageResource(R.drawable.ic_intermediate);
          view.setVisibility(View.VISIBLE);
          arrowCount++;
        }
      }
    }
    // apply
    if (textColor == 1) {
      textColor = rr.getColor(R.color.text_white);
    }
    if (bgColor == 1) {
      bgColor = rr.getColor(R.color.route_default);
    }
    line_text_color = textColor;
    
    lineInfo.setTextColor(textColor);
    lineInfo.setVisibility(direction != null ? View.VISIBLE : View.GONE);
    lineInfo.setText(direction);
    // With a line name the image icon is hidden and the name is fitted into the text badge. A
    // footway leg keeps the image view visible with its drawable cleared.
    if (textIcon != null) {
      lineIcon.setVisibility(View.GONE);
      lineIconText.setTextColor(line_text_color);
      lineIconText.setVisibility(View.VISIBLE);
      TextFitter.fitText(lineIconText, textIcon, textPaint);
    } else {
      lineIcon.setVisibility(View.VISIBLE);
      lineIconText.setVisibility(View.GONE);
    }
    // The click listener is set only when arrows are shown; otherwise it is not changed here.
    if (showArrows) {
      header.setOnClickListener(headerClickListener);
      parent.setBackgroundResource(R.drawable.list_selector_colored);
    } else {
      parent.setBackgroundResource(R.drawable.filter_base);
    }
    // MULTIPLY tints the selector or base drawable with the line color.
    parent.getBackground().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
    hideArrowsFrom(arrowCount);
  }
}
