package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.timetable.ScrollListener;

/**
 * Eine Abwandlung von {@link HorizontalScrollView}, die das Scrollen an einen
 * Listener weiterleitet.
 */
public class ObservableHScrollView extends HorizontalScrollView {

	private ScrollListener listener = null;

	public ObservableHScrollView(final Context context) {
		super(context);
	}

	public ObservableHScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableHScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Setzt die Instanz, die über das Scrollen in der Component informiert wird.
	 */
	public final void setScrollListener(final ScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes every scroll change on to the listener, with this view as its source.
	 */
	@Override
	protected void onScrollChanged(final int newX, final int newY, final int oldX, final int oldY) {
		super.onScrollChanged(newX, newY, oldX, oldY);
		if (this.listener != null) {
			this.listener.onViewScrolled(ObservableHScrollView.this, newX, newY);
		}
	}

}
