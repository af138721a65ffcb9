/*
 * A RelativeLayout whose Checkable methods all forward to a delegate set with setDelegate. With no
 * delegate, setChecked and toggle do nothing and isChecked returns false, so the checked state is
 * held by the delegate, not by the layout.
 */
package de.allavan.uptrade.android.fahrinfo.view.adjustments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * Erbt von RelativeLayout und implementiert das Interface {@link Checkable} und
 * leitet die Selektionsinformation an ein weiteres {@link Checkable} weiter.
 */
public class CheckedRelativeLayout extends RelativeLayout implements Checkable {

	@SuppressWarnings("unused")
	private static final String TAG = CheckedRelativeLayout.class.getSimpleName();
	/**
	 * Null until setDelegate is called; replacing it carries no state over from the previous
	 * delegate.
	 */
	private Checkable delegate = null;

	public CheckedRelativeLayout(Context context) {
		super(context);
	}

	public CheckedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setDelegate(final Checkable newValue) {
		delegate = newValue;
	}

	@Override
	public void setChecked(boolean checked) {
		if (delegate != null) {
			delegate.setChecked(checked);
		}
	}

	@Override
	public boolean isChecked() {
		return delegate != null ? delegate.isChecked() : false;
	}

	@Override
	public void toggle() {
		if (delegate != null) {
			delegate.toggle();
		}
	}

}
