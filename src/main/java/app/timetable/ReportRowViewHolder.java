/*
 * Row holder for the report list. It keeps the row's text view, its icon strip and the adapter
 * that created it, through which getView reaches the adapter's shared builder, icon loader and
 * icon map.
 */
package app.timetable;

import android.view.View;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.MultiDrawableLineView;

final class ReportRowViewHolder {
	
	final ReportListAdapter adapter;
	final TextView text;
	final MultiDrawableLineView icons;
	
	public ReportRowViewHolder(ReportListAdapter adapter, View row) {
		this.adapter = adapter;
		text = (TextView) row.findViewById(R.id.tv_text);
		icons = (MultiDrawableLineView) row.findViewById(R.id.icons);
	}
}
