/*
 * A ScrollView subclass that only adds the two XML inflation constructors and no behaviour of its
 * own.
 */
package de.allavan.uptrade.android.fahrinfo.view.adjustments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AdjustmentsSettingsView extends ScrollView {

	public AdjustmentsSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustmentsSettingsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
