package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.timetable.ScrollListener;

/**
 * Eine Abwandlung von {@link ScrollView}, die das Scrollen an einen Listener
 * weiterleitet.
 */
public class ObservableVScrollView extends ScrollView {

	private ScrollListener listener = null;

	public ObservableVScrollView(final Context context) {
		super(context);
	}

	public ObservableVScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableVScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Setzt die Instanz, die über das Scrollen in der Component informiert wird.
	 */
	public final void setScrollListener(final ScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes only the new position on to the listener.
	 */
	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.listener != null) {
			this.listener.onScrolled(l, t);
		}
	}

}
