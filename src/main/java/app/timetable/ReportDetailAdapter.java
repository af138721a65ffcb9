/*
 * List adapter for one report's detail screen. Its rows are an optional header with the formatted
 * headline and date, one row per transit line with name, terminus and icon, and an optional footer
 * with the report message. Header, footer and row count are fixed in the constructor, and getView
 * maps each position onto that layout. Icons come from a MarkerIconLoader whose cache is supplied
 * through setIconCallback.
 */
package app.timetable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public final class ReportDetailAdapter extends BaseAdapter {

	private final Context context;
	private final Report report;
	private final List<TransitLine> lines;
	private final MarkerIconLoader iconLoader;
	private final CharSequence header;
	private final String footer;
	private final int count;

	public ReportDetailAdapter(Context context, Report report) {
		this.context = context;
		this.report = report;
		this.lines = report.getItems();
		this.iconLoader = new MarkerIconLoader(context);

		CharSequence header = ReportTextFormatter.formatReport(this.report,
				false, new SpannableStringBuilder());
		// Formatted with the old-report flag off. An empty result means neither headline nor date
		// had text, so there is no header row.
		this.header = header.length() > 0 ? header : null;

		String footer = report.getMessage();
		this.footer = CharSequenceUtil.hasText(footer) ? footer : null;
		this.count = lines.size() + (this.header != null ? 1 : 0)
				+ (this.footer != null ? 1 : 0);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Object viewTag = convertView != null ? convertView.getTag() : null;
		final ReportRowHolder holder;

		// A recycled row is reused only if its tag is a ReportRowHolder; otherwise a new row is
		// inflated and tagged.
		if (!(viewTag instanceof ReportRowHolder)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_report_detail, parent, false);

			holder = new ReportRowHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ReportRowHolder) viewTag;
		}

		if (position == 0 && header != null) {
			holder.text.setText(header);
			holder.setIcon(null);
			return convertView;

		}

		if (position == count - 1 && footer != null) {
			holder.text.setText(report.getMessage());
			holder.setIcon(null);
			return convertView;
		}

		// Line rows are shifted by one only when a header row exists.
		TransitLine line = lines.get(position - (header != null ? 1 : 0));
		String terminus = line.getTerminus().getName();

		if (CharSequenceUtil.hasText(terminus)) {
			holder.text.setText(context.getString(
					R.string.report_detail_line_destination, line.getName(),
					terminus));
		} else {
			holder.text.setText(R.string.report_detail_unknown_destination);
		}

		// The loader is pointed at this line before load, so the returned icon is this line's
		// icon.
		iconLoader.setPoint(line);
		Drawable icon = ((LineIcon) iconLoader.load()).getDrawable();
		holder.setIcon(icon);
		return convertView;
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final void setIconCallback(ResultCache<? super LineIcon> callback) {
		iconLoader.setCache(callback);
	}	
}
