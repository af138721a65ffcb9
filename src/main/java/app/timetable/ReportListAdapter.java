/*
 * Array adapter for the report lists. Each row shows the report's headline and date from
 * ReportTextFormatter, with the read flag passed as the old-report flag, plus a strip of icons for
 * the report's distinct lines. The adapter owns one SpannableStringBuilder, one MarkerIconLoader
 * and one icon map, reused for every row it binds. getItems exposes the backing list so callers
 * can refill it in place.
 */
package app.timetable;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public final class ReportListAdapter extends ArrayAdapter<ReportItem> {

	private final int layoutRes;
	/**
	 * Scratch set cleared before each row's icons, so an icon is added at most once per row.
	 */
	private final ArrayMap<LineIcon, Boolean> seenIcons = new ArrayMap<LineIcon, Boolean>();
	private final SpannableStringBuilder builder = new SpannableStringBuilder();
	private final MarkerIconLoader iconLoader;
	private final List<ReportItem> items;

	public ReportListAdapter(Context context, List<ReportItem> data) {
		super(context, 0, data);
		items = data;
		layoutRes = R.layout.row_report;
		iconLoader = new MarkerIconLoader(context);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Object viewTag = convertView != null ? convertView.getTag() : null;
		final ReportRowViewHolder holder;

		if (!(viewTag instanceof ReportRowViewHolder)) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes,
					parent, false);

			holder = new ReportRowViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReportRowViewHolder) viewTag;
		}

		ReportItem item = getItem(position);
		Report report = item.report;
		final SpannableStringBuilder builder = SpanStyles.clearText(holder.adapter.builder);
		ReportTextFormatter.formatReport(report,
				item.read,
				builder);		
		holder.text.setText(builder);
		holder.icons.clear();

		final List<TransitLine> lines = report.getUniqueItems();
		final int count = lines.size();

		if (count > 0) {
			final MarkerIconLoader iconLoader = holder.adapter.iconLoader;
			final ArrayMap<LineIcon, Boolean> icons = holder.adapter.seenIcons;
			icons.clear();

			for (int i = 0; i < count; i++) {
				TransitLine line = lines.get(i);
				iconLoader.setPoint(line);
				LineIcon icon = (LineIcon) iconLoader.load();

				// Default icons are skipped. put returns null only the first time an equal icon is
				// put for this row, so two lines mapping to the same icon draw it once.
				if (!icon.isDefault() && null == icons.put(icon, Boolean.TRUE)) {
					holder.icons.addDrawable(icon.getDrawable());
				}
			}

			holder.icons.setVisibility(View.VISIBLE);
		} else {
			holder.icons.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final void setIconCallback(
			ResultCache<? super Object> callback) {
		iconLoader.setCache(callback);
	}	

	public final List<ReportItem> getItems() {
		return items;
	}
}
