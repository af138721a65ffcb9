/*
 * One coloured block of a journey in the graphic timetable. bindComponent either paints it as a
 * plain spacer or tints its background with the route segment's colour. For parts longer than two
 * minutes it also shows the segment's icon or its fitted label text, swapping the two child views
 * as needed. Clicks on the info button open one dialog per stored report.
 */
package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.MapSegment;
import app.timetable.TextFitter;
import app.timetable.TripComponent;
import app.timetable.Report;

import java.util.Collection;
import java.util.Collections;

/**
 * Diese Klasse repräsentiert eine Component einer Verbindung.
 *
 */
public class TripComponentView extends FrameLayout implements View.OnClickListener {

	/**
	 * Shared by all instances and passed to TextFitter as its measuring paint.
	 */
	private static TextPaint sharedTextPaint = new TextPaint();

	// Symbol
	private TextView label;
	private ImageView icon;

	// Info
	private ImageButton infoButton;
	private Collection<Report> infoItems = null;

	/**
	 * Stays 0 for spacer components, because bindComponent only sets it for real ones.
	 */
	private int color;

	// ----------------------------------------------------------

	public TripComponentView(final Context context) {
		super(context);
		setBackgroundResource(R.drawable.bg_tripcomponent);
	}

	public final boolean bindComponent(final TripComponent component, final int index) {
		if (!component.isReal()) {
			setBackgroundColor(getResources().getColor(R.color.tripcomponent_spacer));
		} else {
			final MapSegment segment = component.getRoute();

			color = segment.getColorAt(index);
			// A segment colour of 0 falls back to a fixed colour.
			if (color == 0)
				color = 0xFF7B7B7B;

			// The colour multiplies onto this view's own copy of the background drawable.
			getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

			// Parts of two minutes or less get neither icon nor label; e.g. 2 minutes shows only
			// colour, 3 minutes gets content.
			if (component.getDurationMinutes() > 2) {
				final Drawable iconDrawable = (segment.isVisibleAt(index)) ? segment.getIcon(index, false) : null;
				if (iconDrawable != null) {
					// The icon view is created once and reused, added only when not attached yet,
					// and the label is removed so that only one of the two is shown.
					if (icon == null) {
						icon = new ImageView(getContext());
						final float density = getContext().getResources().getDisplayMetrics().density;
						final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * density),
								Gravity.CENTER);
						icon.setLayoutParams(layoutParams);
						icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}

					if (icon.getParent() == null) {
						addView(icon);
					}
					icon.setImageDrawable(iconDrawable);

					if (label != null) {
						removeView(label);
					}
				} else {
					// The label is created and attached the same way; its text size is fitted to
					// the width in this view's layout params, with 15.0f passed as the size.
					if (label == null) {
						label = new TextView(getContext());
						final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT, Gravity.CENTER);
						label.setLayoutParams(layoutParams);
						label.setGravity(Gravity.CENTER);
					}

					if (label.getParent() == null) {
						addView(label);
					}
					label.setText(segment.getLabelText());
					TextFitter.fitTextSize(label, 15.0f, segment.getLabelText(), sharedTextPaint, getLayoutParams().width);
					label.setTextColor(segment.getTextColor());

					if (icon != null) {
						removeView(icon);
					}
				}
			}
		}

		// Returns true for every component, spacer or real.
		return true;
	}

	public final int getColor() {
		return color;
	}

	// ----------------------------------------------------------

	@Override
	public void onClick(final View view) {
		if (view == infoButton) {
			// With no reports the loop runs over an empty list and no dialog appears; with
			// several, one dialog is shown per report.
			final Collection<Report> info = (infoItems != null) ? infoItems : Collections.<Report>emptyList();
			for (final Report curElement : info) {
				final AlertDialog.Builder buildier = new AlertDialog.Builder(getContext());
				buildier.setNeutralButton(R.string.btn_accept, null);
				buildier.setTitle(curElement.getHeadline());
				buildier.setMessage(curElement.getMessage());
				buildier.show();
			}
		}
	}

}
