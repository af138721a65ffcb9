/*
 * A vertical LinearLayout that at construction adds one ImageView as its first child and sets
 * centered-vertical gravity, a weight sum of 1 and 5 px padding on every side.
 */
package de.allavan.uptrade.android.fahrinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LinearIconLayout extends LinearLayout {

	private boolean initialized = false;
	private ImageView iconView;
	
	public LinearIconLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The flag is always false in a new instance, so this block runs once per constructed
		// layout.
		if(!initialized) {
			iconView = new ImageView(getContext());
			
			addView(iconView);
			
			initialized = true;
			setOrientation(LinearLayout.VERTICAL);
			setWeightSum((float) 1.0);
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(5, 5, 5, 5);
		}
	}
}
