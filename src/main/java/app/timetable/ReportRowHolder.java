/*
 * Row holder for the report detail list that keeps one row's text and icon views. setIcon shows a
 * drawable, or hides the icon view when given null.
 */
package app.timetable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

final class ReportRowHolder {

	final TextView text;
	private ImageView icon;

	public ReportRowHolder(View row) {
		this.icon = (ImageView) row.findViewById(R.id.img_icon);
		this.text = (TextView) row.findViewById(R.id.tv_text);
	}

	public final void setIcon(Drawable drawable) {
		if (drawable != null) {
			SvgImageLoader.useSoftwareLayer(icon);
		}

		icon.setImageDrawable(drawable);
		icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
	}
}
