/*
 * A TimePicker whose state saving catches a NullPointerException from the superclass instead of
 * letting it propagate.
 */
package de.allavan.uptrade.android.fahrinfo.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class FiTimePicker extends TimePicker {

	private static final String tag = FiTimePicker.class.getSimpleName();

	public FiTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FiTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FiTimePicker(Context context) {
		super(context);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		try {
			// Erzeugt manchmal NullpointerException
			return super.onSaveInstanceState();
		} catch (NullPointerException e) {
			// ignored, no state is saved
		}
		// Reached only after the exception; returning null means no state, so no picked time is
		// restored for this picker after recreation.
		return null;
	}
}
