/*
 * A FrameLayout whose decision to take touch events from its children can be handed to a
 * TouchInterceptor, used only while interceptEnabled is true.
 */
package de.allavan.uptrade.android.fahrinfo.activity.surrounding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.timetable.TouchInterceptor;

public class InterceptFrameLayout extends FrameLayout {

    private boolean interceptEnabled;

    private TouchInterceptor interceptor;

    /**
     * @see FrameLayout#FrameLayout(Context, AttributeSet, int)
     */
    public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see FrameLayout#FrameLayout(Context, AttributeSet)
     */
    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With interception on but no interceptor, events always pass to the children.
        if (!interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if (interceptor == null) {
            return false;
        } else {
            return interceptor.intercept();
        }
    }
}
