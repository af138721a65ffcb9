/*
 * Fills one row of a departure list from a StationEvent: a line icon, a text with line name,
 * terminus, region and area, a time text, and an optional alarm toggle. The holder is stored as
 * the row's tag and gets its shared helpers from the adapter: the line icon loader, one reusable
 * text builder, the row formatter and the alarm store. The terminus text is handed to its view
 * before the same builder is cleared again for the time text. The alarm state found in bind is
 * kept in a field so that onClick can toggle it.
 */
package app.timetable;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

final class DepartureViewHolder implements View.OnClickListener, ResultCallback2
{
    private DepartureAdapter adapter;
    private StationEvent item;
    private TextView terminusView;
    private TextView timeView;
    private ImageView iconView;
    private ImageView alarmView;
    private NotificationItem alarm;

    /**
     * Icons can arrive after the holder has been rebound to another event, so a result is applied
     * only when its id is the very same StationEvent instance that is bound now.
     */
    public final void onResult(Object drawable, Object itemId)
    {
        if (this.item == itemId)
            iconView.setImageDrawable((Drawable)drawable);
    }

    /**
     * The layout may lack an alarm view; then alarmView is null and bind stops once the time text
     * is set.
     */
    public DepartureViewHolder(DepartureAdapter model, View layout)
    {
        this.adapter = model;
        this.item = null;
        this.alarm = null;

        layout.setTag(this);
        this.iconView = (ImageView)layout.findViewById(R.id.img_icon);
        this.terminusView = (TextView)layout.findViewById(R.id.tv_terminus);
        this.timeView = (TextView)layout.findViewById(R.id.tv_time);
        this.alarmView = (ImageView)layout.findViewById(R.id.img_alarm);
        SvgImageLoader.useSoftwareLayer(iconView);

        if (alarmView != null)
            alarmView.setTag(this);
    }

    public final void bind(StationEvent item)
    {
        // Binding the same instance again leaves the row untouched, including its color and alarm
        // icon.
        if (this.item == item)
            return;

        this.item = item;

        Segment segment = item.getVehicleEvent();
        // A departure counts as past only when it lies more than 60 s before server time: at
        // 10:00:45 a 10:00:00 departure gives -45000 and stays black, while at 10:01:30 it gives
        // -90000 and turns grey.
        boolean past = (segment.getDatetime().getMillis() - Clock.getInstance().getCurrentServerTime()) < -60000;
        int color = adapter.getContext().getResources().getColor(!past && !item.isCancelled() ? R.color.text_black : R.color.text_grey);

        terminusView.setTextColor(color);
        timeView.setTextColor(color);

        // The shared loader is pointed at this line first, so the load call returns the icon for
        // this line; the result is cast to LineIcon.
        adapter.lineIconLoader.setPoint(item.getRoute().getDetail());
        LineIcon lineIcon = (LineIcon)adapter.lineIconLoader.load();

        iconView.setImageDrawable(lineIcon.getDrawable());
        // The line name is written out unless the icon is bordered and not the default one.
        boolean showName = !lineIcon.isBordered() || lineIcon.isDefault();

        // Direction and route code
        SpannableStringBuilder terminusText = SpanStyles.clearText(adapter.textBuilder);
        Place2 lastStop = ((PublicTransportRoute)item.getRoute()).getDetail().getTerminus();

        if (showName) {
            TextSpanLoader rowFormatter = adapter.getRowFormatter();
            TransitLine line = item.getRoute().getDetail();
            rowFormatter.reset();
            rowFormatter.setText(line.getName());
            rowFormatter.setTextColor(line.getTextColor());
            rowFormatter.setBackgroundColor(line.getBackgroundColor());

            terminusText.append(line.getName());
            // The name is the first text in the cleared builder, so a span from 0 to the current
            // length styles exactly the name.
            terminusText.setSpan(rowFormatter.load(), 0, terminusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            terminusText.append("\n");
        }

        terminusText.append(lastStop.getName());
        // Everything appended from here on, region and area, is greyed as one span.
        int start = terminusText.length();

        // The region is left out when the adapter's data source already contains it.
        if (lastStop.hasRegion() && !adapter.dataSource.contains(lastStop.getRegion())) {
            terminusText.append("\n");
            terminusText.append(lastStop.getRegion());
        }

        String area = item.getVehicleEvent().getArea().getDescription();

        if (CharSequenceUtil.isNotEmpty(area)) {
            terminusText.append("\n");
            terminusText.append(area);
        }

        int end = terminusText.length();

        // With neither region nor area there is nothing to grey, and no empty span is set.
        if (end > start)
            terminusText.setSpan(SpanStyles.greyColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        terminusView.setText(terminusText);

        // Time
        SpannableStringBuilder timeText = SpanStyles.clearText(adapter.textBuilder);

        // A cancelled departure shows its time, then on a new line the cancelled text in the delay
        // color.
        if (item.isCancelled()) {
            timeText.append(TimetableSpans.formatDepartureAt(adapter.getContext(), segment));
            timeText.append("\n");
            start = timeText.length();

            timeText.append(adapter.getContext().getText(R.string.departure_cancelled));
            ForegroundColorSpan foreground = new ForegroundColorSpan(
                                                 adapter.getContext().getResources().getColor(
                                                     R.color.personaltimetable_detail_delay
                                                 )
                                             );

            timeText.setSpan(foreground, start, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
            TimetableSpans.appendDepartureLabel(adapter.getContext(), timeText, segment);

        timeView.setText(timeText);

        if (alarmView == null)
            return;

        // Show alarm icon if it is far enough in the future
        long minutes = (segment.getDatetime().getMillis() - Clock.getInstance().getCurrentServerTime() - 30000) / 1000 / 60;

        // The alarm icon is only offered when the departure is at least the configured
        // notification interval away.
        if (minutes >= SettingsManager.getInstance().getNotificationArrivalInterval()) {
            int icon;

            alarm = adapter.alarmStore.get(item);

            if (alarm != null)
                icon = R.drawable.ic_notification_active;
            else
                icon = R.drawable.ic_notification_inactive;

            alarmView.setImageResource(icon);
            alarmView.setVisibility(View.VISIBLE);
            alarmView.setOnClickListener(this);
        } else {
            alarm = null;
            // INVISIBLE keeps the icon's space in the row, and the listener is removed so a hidden
            // icon ignores clicks.
            alarmView.setVisibility(View.INVISIBLE);
            alarmView.setOnClickListener(null);
        }
    }

    public final void onClick(View v)
    {
        if (v != alarmView)
            return;

        StationEvent item = this.item;

        // An existing alarm is removed from the store and forgotten; otherwise one is fetched or
        // created for the bound event.
        if (alarm != null) {
            alarmView.setImageDrawable(adapter.getContext().getResources().getDrawable(R.drawable.ic_notification_inactive));
            adapter.alarmStore.remove(alarm);
            alarm = null;
        } else {
            alarmView.setImageDrawable(adapter.getContext().getResources().getDrawable(R.drawable.ic_notification_active));
            alarm = adapter.alarmStore.getOrCreate(item);
        }
    }
}
