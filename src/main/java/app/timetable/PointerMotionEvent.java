/*
 * Wrapper that forwards per-pointer coordinate and pointer-count queries to the MotionEvent held
 * by MotionEventWrapper.
 */
package app.timetable;

import android.view.MotionEvent;

public final class PointerMotionEvent extends MotionEventWrapper {

    protected PointerMotionEvent(MotionEvent event) {
        super(event);
    }


    @Override
    public final float getX(int pointerIndex) {
        // pointerIndex must be below getPointerCount.
        return event.getX(pointerIndex);
    }


    @Override
    public final float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }


    @Override
    public final int getPointerCount() {
        return event.getPointerCount();
    }
}
