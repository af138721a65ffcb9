/*
 * Serves as the drawer's content and drag handle: touches that start above the extra container
 * drag the owning BottomDrawerLayout, with finger speed tracked by a SpeedEstimator and passed on
 * release. It reports its content height as the header children above the container plus the
 * attached ContentSource's measured height. The drawer layout calls attachTo from its addView
 * before touches can arrive, and onAnimateStart and onSettled lock and unlock dragging around a
 * closing animation.
 */
package de.allavan.uptrade.android.fahrinfo.activity.surrounding.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.CharSequenceUtil;
import app.timetable.ContentSource;
import app.timetable.DrawerContent;
import app.timetable.DrawerHost;
import app.timetable.SpeedEstimator;

public class MapsBottomView extends LinearLayout implements DrawerContent, DrawerHost {

    private static final String TAG = MapsBottomView.class.getSimpleName();

    private TextView titleView = null;
    private TextView subtitleView = null;

    private ViewGroup extraContainer = null;

    private ContentSource<?> contentSource;

    private SpeedEstimator velocityTracker = new SpeedEstimator();

    private BottomDrawerLayout drawerLayout = null;

    /**
     * Screen Y of the finger at the down event that began the drag.
     */
    private float dragAnchor = 0.0F;
    /**
     * Initial height of drawerview at dragging time
     */
    private int startDrawerHeight = 0;

    /**
     * Reused buffer for this view's screen position, so Y values stay in screen coordinates while
     * the view itself moves.
     */
    private int[] locationOnScreen = new int[2];

    private static final int TOUCH_STATE_INACTIVE = 0;
    private static final int TOUCH_STATE_DRAGGING = 1;
    private static final int TOUCH_STATE_SCROLLING = 2;

    /**
     * TOUCH_STATE_SCROLLING is set while the drawer animates closed and swallows every touch.
     */
    private int touchState = TOUCH_STATE_INACTIVE;

    public MapsBottomView(Context context) {
        super(context);
    }

    public MapsBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tvTitle);
        subtitleView = (TextView) findViewById(R.id.tvSubtitle);
        extraContainer = (ViewGroup) findViewById(R.id.container_extra);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (touchState == TOUCH_STATE_SCROLLING)
            return true;

        final int action = MotionEventCompat.getActionMasked(event);

        // Screen coordinates are needed because this view moves with the drawer, so a local Y
        // would shift under the finger.
        getLocationOnScreen(locationOnScreen);
        float pointerTouchY = locationOnScreen[1] + event.getY();
        float startTouch = this.dragAnchor;
        getContentHeight();
        // Drawer height follows the finger: moving up 50 pixels from a start height of 300 gives
        // 300 + 50 = 350.
        int newHeight = Math.round(startDrawerHeight + startTouch - pointerTouchY);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only a touch above the extra container begins a drag, and the drag starts at the
                // current offset so the drawer does not jump.
                if (event.getY() < extraContainer.getTop()) {
                    final float initialMotionY = pointerTouchY;
                    this.dragAnchor = initialMotionY;
                    startDrawerHeight = drawerLayout.getDrawerOffset();
                    // start dragging
                    velocityTracker.addPoint(0, initialMotionY, event.getEventTime());
                    drawerLayout.dragDrawerTo(startDrawerHeight);
                    touchState = TOUCH_STATE_DRAGGING;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (touchState == TOUCH_STATE_DRAGGING) {
                    touchState = TOUCH_STATE_INACTIVE;

                    // Velocity is negated so upward movement, which lowers screen Y, is passed as
                    // positive; a cancel instead releases at the current offset with zero
                    // velocity.
                    float vel = 0;
                    if (action != MotionEvent.ACTION_CANCEL) {
                        velocityTracker.addPoint(0, pointerTouchY, event.getEventTime());
                        velocityTracker.computeVelocity();
                        vel = -velocityTracker.getVelocityY();
                    } else {
                        newHeight = drawerLayout.getDrawerOffset();
                    }
                    drawerLayout.onDragReleased(newHeight, vel);
                    velocityTracker.reset();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TOUCH_STATE_DRAGGING) {
                    int historySize = event.getHistorySize();
                    // Samples batched into this move event are fed too, each moved to screen
                    // coordinates with the same view position.
                    for (int histIndex = 0; histIndex < historySize; histIndex++) {
                        velocityTracker.addPoint(0, locationOnScreen[1] + event.getHistoricalY(histIndex), event.getHistoricalEventTime(histIndex));
                    }
                    velocityTracker.addPoint(0, pointerTouchY, event.getEventTime());
                    drawerLayout.dragDrawerTo(newHeight);
                }
                break;
            }
        }

        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public final void attachTo(BottomDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final int getContentHeight() {
        int mHeight = 0;

        for (int i = 0, s = getChildCount(); i < s; ++i) {
            final View child = getChildAt(i);

            if (child == extraContainer)
                break;

            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            mHeight += child.getHeight() + lp.topMargin + lp.bottomMargin;
        }

        if (contentSource != null)
            mHeight += contentSource.measureHeight();

        return mHeight;
    }

    @Override
    public final void onAnimateStart() {
        setScrollLocked(true);
        contentSource.refresh();
    }

    @Override
    public final void onSettled() {
        setScrollLocked(false);
        if (!drawerLayout.isOpen())
            contentSource.refresh();
    }

    private void setScrollLocked(boolean b) {
        if (b) {
            touchState = TOUCH_STATE_SCROLLING;
        } else {
            if (touchState == TOUCH_STATE_SCROLLING)
                touchState = TOUCH_STATE_INACTIVE;
        }
    }

    @Override
    public final ViewGroup getContainer() {
        return extraContainer;
    }

    @Override
    public final void setContent(View view) {
        if (extraContainer.getChildAt(0) != view) {
            extraContainer.removeAllViews();
            if (view != null)
                extraContainer.addView(view);
        }
    }

    @Override
    public final void attachSource(ContentSource<?> source) {
        this.contentSource = source;
    }

    @Override
    public final void setTitle(String title) {
        if (titleView != null) {
            if (title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
        // This runs only when the layout has a tvTitle view.
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public final void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            if (CharSequenceUtil.isNotEmpty(subtitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }
}
