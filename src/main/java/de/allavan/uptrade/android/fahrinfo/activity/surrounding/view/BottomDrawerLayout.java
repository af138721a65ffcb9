/*
 * Hosts a single child as a drawer that slides up from the bottom edge, and tracks how many pixels
 * of it show as drawerOffset. A drag source such as MapsBottomView calls dragDrawerTo while the
 * finger moves and onDragReleased when it lifts; these pick a state, then either set the offset at
 * once or start a Scroller animation. computeScroll steps that animation through setDrawerOffset
 * until it reaches its target, and notifySettled then informs the DrawerListener and
 * DrawerContent. onMeasure sizes the child to the height the state calls for, and onLayout places
 * its top at the parent height minus the offset, starting a follow-up animation when the measured
 * height and the offset disagree.
 */
package de.allavan.uptrade.android.fahrinfo.activity.surrounding.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.timetable.DrawerContent;
import app.timetable.DrawerListener;

public class BottomDrawerLayout extends ViewGroup {

    private static final String TAG = BottomDrawerLayout.class.getSimpleName();

    /**
     * Values of drawerState; only STATE_COLLAPSED counts as closed for isOpen and for the flag
     * passed to onSettled.
     */
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_PARTIALLY = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int STATE_MIN_HEIGHT = 3;
    /** Drawer was released by the user at an arbitrary height */
    private static final int STATE_CUSTOM_HEIGHT = 4;
    private static final int STATE_DRAGGING = 5;

    /**
     * Target modes accepted by applyDrawerMode, each mapped there to a target height.
     */
    private static final int MODE_PARTIALLY = 1;
    private static final int MODE_EXPAND = 2;
    private static final int MODE_MIN_HEIGHT = 3;

    private View drawerView = null;

    private Scroller scroller;
    private Drawable shadowDrawable = null;

    /**
     * Visible height of the drawer in pixels, measured up from the bottom edge; 0 means hidden.
     */
    private int drawerOffset = 0;

    /**
     * Extra height kept above the offset while dragging without an animation target; onMeasure
     * resets it to a tenth of the measured height when the size changes.
     */
    private int peekHeight = 100;

    /**
     * Release speed in pixels per second beyond which a release counts as a fling: 600 dp
     * converted with the screen density, e.g. 1200 at density 2.
     */
    private int flingThreshold;

    /**
     * Offset the running animation aims for, or -1 when none runs; computeScroll ends the
     * animation early once the scroller reaches it.
     */
    private int settleTarget;
    /**
     * Height last passed to the child's measure spec, compared in setDrawerOffset to decide
     * whether a new layout pass is needed.
     */
    private int drawerTargetHeight;

    /**
     * Velocity kept by applyDrawerMode across a requestLayout so onLayout can start the animation
     * with it; reset to 0 after use.
     */
    private float pendingVelocity;

    /**
     * Share of this view's height used for the partial state; useCompactHeight lowers it to 0.6.
     */
    private float heightFraction = 0.8F;

    private DrawerListener drawerListener = null;

    private DrawerContent drawerContent = null;

    /**
     * The child's measured height when it came out smaller than its spec allowed, or -1 for no
     * limit; clampToMax caps offsets with it.
     */
    private int maxHeightLimit = -1;
    /**
     * Target height last computed by setDrawerOffset, used by onMeasure as the child height in the
     * custom and dragging states.
     */
    private int expandedHeight;

    /**
     * Negated offset the child was last shifted to, so offsetTopAndBottom only has to move it by
     * the difference.
     */
    private int layoutOffset = 0;

    private int drawerState = STATE_COLLAPSED;

    /**
     * False between a down event seen by onInterceptTouchEvent and its up or cancel;
     * cancelChildTouches sends nothing while it is true.
     */
    private boolean touchIdle = true;

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        initScroller(context);
    }

    public BottomDrawerLayout(Context context) {
        super(context);
        new Handler();
        initScroller(context);
    }

    /**
     * Clears the animation target, then reports the end of movement; the listener learns whether
     * the drawer stays open.
     */
    private void notifySettled() {
        settleTarget = -1;
        if (drawerListener != null)
            drawerListener.onSettled(drawerState != STATE_COLLAPSED);
        if (drawerContent != null)
            drawerContent.onSettled();
    }

    private void initScroller(Context context) {
        // The decelerate interpolator makes each animation slow down as it nears its target.
        scroller = new Scroller(context, new DecelerateInterpolator());
        final float density = context.getResources().getDisplayMetrics().density;
        flingThreshold = Math.round(600 * density);
    }

    /**
     * Applies a new visible height: keeps it between 0 and this view's height, moves the child by
     * the change, and chooses between a layout pass and a redraw. settled is true once the offset
     * is final; otherwise the target height runs ahead of the offset so content is laid out before
     * it scrolls into view.
     */
    private void setDrawerOffset(int offset, boolean settled) {
        offset = Math.max(0, offset);
        if (offset != 0 && drawerView == null) {
            throw new IllegalStateException("Missing drawer view");
        }
        final int minOffset = drawerContent == null ? 0 : drawerContent
                .getContentHeight();
        final int maxOffset = getHeight();

        if (offset > maxOffset)
            offset = maxOffset;

        // Target height is the offset itself when settled, the larger of animation target and
        // child height while animating, or offset plus peekHeight while dragging (300 + 100 =
        // 400), then kept between the content height and this view's height.
        int targetHeight;
        if (settled)
            targetHeight = offset;
        else if (settleTarget >= 0)
            targetHeight = Math.max(settleTarget, drawerView.getHeight());
        else
            targetHeight = offset + peekHeight;

        if (targetHeight < minOffset)
            targetHeight = minOffset;
        if (targetHeight > maxOffset)
            targetHeight = maxOffset;

        final int currentDrawerOffset = offset;

        drawerOffset = offset;

        // Moves the child up by the growth of the offset: going from 200 to 350 shifts it by -350
        // - (-200) = -150 pixels.
        final int dragOffset = -offset;
        if (currentDrawerOffset > 0 || drawerView != null) {
            drawerView.offsetTopAndBottom(dragOffset - layoutOffset);
            layoutOffset = dragOffset;
        }

        expandedHeight = targetHeight;

        // A layout pass is requested only when the child's measured or specified height would fall
        // short: settled at a height it was not measured for, animating toward a target above its
        // measured height, or dragged past the last specified height; otherwise a redraw suffices.
        boolean requestLayout = settled ? offset > 0
                && drawerView.getMeasuredHeight() != targetHeight
                && drawerTargetHeight != targetHeight : settleTarget >= 0 ? drawerView
                .getMeasuredHeight() < settleTarget : drawerTargetHeight < offset;
        if (requestLayout)
            requestLayout();
        else
            invalidate();

        // The child is hidden only when it settles at zero.
        if (settled && offset == 0) {
            if (drawerView != null)
                drawerView.setVisibility(View.GONE);
        } else {
            drawerView.setVisibility(View.VISIBLE);
        }

        if (this.drawerContent != null) {
        }

        if (drawerListener != null)
            drawerListener.onOffsetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (drawerView != null) {
            // While dragging, the offset is capped to the measured limit before it is used.
            if (drawerState == STATE_DRAGGING)
                drawerOffset = clampToMax(drawerOffset);

            int width = drawerView.getMeasuredWidth();
            int height = drawerView.getMeasuredHeight();
            int measuredHeight = Math.max(height, drawerOffset);

            int parentHeight = b - t;
            int dragOffset = parentHeight - drawerOffset;
            layoutOffset = -drawerOffset;

            drawerView.layout
                    (0, dragOffset
                    , width, dragOffset + measuredHeight);

            // On a layout with unchanged bounds where the child was measured to a height other
            // than the offset, in any open state but dragging, child touches are cancelled and the
            // drawer animates to that height with any velocity saved by applyDrawerMode.
            if (!changed && height != drawerOffset && drawerState != STATE_COLLAPSED && drawerState != STATE_DRAGGING) {
                cancelChildTouches();
                animateToHeight(height, pendingVelocity);
                pendingVelocity = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final boolean sizeChanged = getMeasuredHeight() != getHeight();
        if (sizeChanged) {
            stopScroll();
            peekHeight = (int) (getMeasuredHeight() * 0.1F);
            if (drawerState == STATE_CUSTOM_HEIGHT)
                drawerState = STATE_PARTIALLY;
            if (drawerState == STATE_COLLAPSED) {
                if (drawerOffset != 0)
                    setDrawerOffset(0, true);
            } else if (drawerState == STATE_CUSTOM_HEIGHT
                    || drawerState == STATE_DRAGGING) {
                drawerState = STATE_PARTIALLY;
            }
        }
        if (drawerView != null && drawerState != STATE_COLLAPSED) {
            final LayoutParams lp = drawerView.getLayoutParams();
            final int width = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            // Candidate heights are the partial fraction, the content's own height and the full
            // height; at 1000 pixels and 0.8 the partial height is 800.
            final int partialHeight = (int) (getMeasuredHeight() * heightFraction);
            final int heightContent = drawerContent.getContentHeight();
            final int heightFull = getMeasuredHeight();

            int newHeight = partialHeight;
            // Custom and dragging use the larger of the last target and the content height, so the
            // spec is at least the content height.
            if (drawerState == STATE_CUSTOM_HEIGHT || drawerState == STATE_DRAGGING) {
                if (expandedHeight >= heightContent)
                    newHeight = expandedHeight;
                else
                    newHeight = heightContent;
            } else if (drawerState == STATE_EXPANDED) {
                newHeight = heightFull;
            } else if (drawerState == STATE_MIN_HEIGHT) {
                newHeight = heightContent;
            } else
                newHeight = partialHeight;
            // Without a size change the spec never drops below the visible offset, so a smaller
            // target cannot cut off what is already shown.
            if (!sizeChanged && newHeight < drawerOffset)
                newHeight = drawerOffset;
            drawerTargetHeight = newHeight;
            final int heightSpec = MeasureSpec.makeMeasureSpec(newHeight,
                    MeasureSpec.AT_MOST);

            final View v = drawerView;
            v.measure(width, heightSpec);
            final int measuredHeight = v.getMeasuredHeight();
            // After a size change the offset follows the child's new measured height.
            if (sizeChanged)
                drawerOffset = measuredHeight;
            // A child smaller than its spec sets the limit for later offsets; an expanded drawer
            // whose child stays below the partial height drops back to the partial state.
            if (measuredHeight < (newHeight)) {
                if (drawerState == STATE_CUSTOM_HEIGHT
                        || (drawerState == STATE_EXPANDED && measuredHeight < partialHeight)
                        ) {
                    drawerState = STATE_PARTIALLY;
                }
                maxHeightLimit = measuredHeight;
            } else {
                maxHeightLimit = -1;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();

            boolean settle = scroller.isFinished();

            if (!settle) {
                if (y == settleTarget) {
                    scroller.forceFinished(true);
                    settle = true;
                }
            }

            setDrawerOffset(y, settle);

            if (!settle) {
                invalidate();
            } else {
                notifySettled();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                touchIdle = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchIdle = true;
                break;
        }
        return false;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("Only one child view is allowed.");
        } else {
            stopScroll();
            drawerView = child;
            if (child instanceof DrawerContent) {
                drawerContent = (DrawerContent) child;
                drawerContent.attachTo(this);
            } else
                drawerContent = null;
        }
        super.addView(child, index, params);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);

        if (shadowDrawable != null && child == drawerView) {
            final int top = child.getTop();
            if (drawerOffset > 0) {
                final int shadowHeight = shadowDrawable.getIntrinsicHeight();
                shadowDrawable.setBounds(child.getLeft(), top - shadowHeight,
                        child.getRight(), top);
                shadowDrawable.draw(canvas);
            }
        }

        return result;
    }

    /**
     * Starts a Scroller run from the current offset to height and records height as settleTarget.
     */
    private void animateToHeight(int height, float velocity) {
        if (height < 0)
            throw new IllegalArgumentException("height < 0");
        if (drawerListener != null)
            drawerListener.onAnimateTo(height);
        // Animating to zero tells the content a closing animation starts.
        if (height == 0) {
            drawerContent.onAnimateStart();
        }
        final int sy = drawerOffset;
        final int dy = height - sy;
        settleTarget = height;
        int duration;
        // Duration scales with distance: without velocity 800 ms per full view height, else
        // distance over velocity in seconds, then kept between 250 and 500 ms; 300 pixels on a
        // 1200-pixel view gives 200 ms, raised to 250.
        if (velocity == 0)
            duration = (int) ((800.F * Math.abs(dy)) / getHeight());
        else
            duration = (int) (1000.F * Math.abs(dy) / velocity);

        if (duration < 250)
            duration = 250;
        else if (duration > 500)
            duration = 500;
        scroller.startScroll(0, sy, 0, dy, duration);
        invalidate();
    }

    /**
     * Guards against cancelChildTouches being entered again while it dispatches.
     */
    private static boolean cancellingTouch = false;

    /**
     * Sends a cancel event to all children if a touch gesture is in progress.
     */
    private void cancelChildTouches() {
        if (cancellingTouch)
            throw new IllegalStateException("Already cancelling touch");
        if (touchIdle)
            return;

        cancellingTouch = true;

        // A cancel event stamped with the current time ends the gesture in every child, so no
        // child keeps acting on a touch while the drawer moves under it; the event is recycled
        // once sent.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        for (int i = 0, s = getChildCount(); i < s; ++i) {
            getChildAt(i).dispatchTouchEvent(cancelEvent);
        }
        cancelEvent.recycle();
        touchIdle = true;
        cancellingTouch = false;
    }

    /**
     * Moves to the partial height from any state except partial and expanded, which are left as
     * they are.
     */
    public final void setPartiallyExpanded() {
        if (drawerView == null) {
            throw new IllegalStateException("Missing drawer view");
        }
        if (drawerState == STATE_COLLAPSED
                || drawerState == STATE_CUSTOM_HEIGHT || drawerState == STATE_DRAGGING
                || drawerState == STATE_MIN_HEIGHT) {
            cancelChildTouches();
            applyDrawerMode(MODE_PARTIALLY, 0.0F);
        }
    }

    /**
     * The state is set before animating so the final onSettled reports the drawer as closed.
     */
    public final void collapse() {
        if (drawerView == null) {
            throw new IllegalStateException("Missing drawer view");
        }
        if (drawerState != STATE_COLLAPSED) {
            cancelChildTouches();
            drawerState = STATE_COLLAPSED;
            animateToHeight(0, 0);
        }
    }

    /**
     * Chooses the resting place after a drag; newOffset is kept between 0 and the view height and
     * capped by maxHeightLimit, and a positive releaseVelocity means upward movement.
     */
    public final void onDragReleased(int newOffset, float releaseVelocity) {
        if (drawerView == null) {
            throw new IllegalStateException("Missing drawer view");
        }
        if (newOffset < 0)
            newOffset = 0;
        newOffset = clampToMax(newOffset);
        final int heightContent = drawerContent == null ? 0 : drawerContent
                .getContentHeight();
        final int minFlingVelocity = this.flingThreshold;
        final int maxOffset = getHeight();

        if (newOffset > maxOffset)
            newOffset = maxOffset;

        // A fast downward release collapses; a fast upward one or a drag to the top expands fully;
        // otherwise the drawer stays where released if the whole content shows, snaps to the
        // content height if at least half of it shows, or collapses. With content 400, a release
        // at 250 snaps to 400 and one at 150 collapses.
        if (-releaseVelocity > minFlingVelocity) {
            // Fling shut
            drawerState = STATE_COLLAPSED;
            animateToHeight(0, -releaseVelocity);
        } else if (releaseVelocity > minFlingVelocity || newOffset == maxOffset) {
            setDrawerOffset(newOffset, false);
            applyDrawerMode(MODE_EXPAND,
                    releaseVelocity);
        } else if (newOffset >= heightContent) {
            // Stays where released: stops any animation, records the custom state and reports
            // settled at once, even when nothing moved.
            stopScroll();
            if (newOffset != drawerOffset || drawerState == STATE_DRAGGING) {
                drawerState = STATE_CUSTOM_HEIGHT;
                setDrawerOffset(newOffset, true);
            }
            notifySettled();
        } else if (newOffset < heightContent) {
            if (newOffset < heightContent / 2) {
                drawerState = STATE_COLLAPSED;
                animateToHeight(0, 0.0F);
            } else {
                applyDrawerMode(MODE_MIN_HEIGHT,
                        0.0F);
            }
        }
    }

    private void applyDrawerMode(int mode, float velocity) {
        // Maps a mode to a target height capped by maxHeightLimit and derives the state from it;
        // the minimum is the content height but no more than the partial height. At view 1000,
        // fraction 0.8 and content 300: MIN_HEIGHT gives 300 as STATE_MIN_HEIGHT, PARTIALLY 800 as
        // STATE_PARTIALLY, EXPAND 1000 as STATE_EXPANDED.
        final int maxContentSize = (int) (getHeight() * heightFraction);
        final int minHeight = Math.min(maxContentSize, drawerContent.getContentHeight());
        int targetHeight;
        if (mode == MODE_EXPAND)
            targetHeight = getHeight();
        else if (mode == MODE_MIN_HEIGHT)
            targetHeight =minHeight;
        else if (mode == MODE_PARTIALLY)
            targetHeight = maxContentSize;
        else
            throw new IllegalArgumentException("mode == " + mode);
        targetHeight = clampToMax(targetHeight);
        if (targetHeight <= 0)
            targetHeight = 0;
        drawerState = targetHeight <= 0 ? STATE_COLLAPSED : targetHeight <= minHeight
                && minHeight != maxContentSize ? STATE_MIN_HEIGHT : targetHeight <= maxContentSize ? STATE_PARTIALLY
                : STATE_EXPANDED;

        // When the child is not yet measured at a non-zero target, a layout pass re-measures it
        // and onLayout then animates with the saved velocity; otherwise the animation starts here.
        if (targetHeight != drawerView.getMeasuredHeight() && targetHeight != 0) {
            if (targetHeight != drawerOffset) {
                pendingVelocity = velocity;
                requestLayout();
            }
        } else
            animateToHeight(targetHeight, velocity);
    }

    /**
     * Follows the finger: clamps to 0 and maxHeightLimit, stops any animation and sets an
     * unsettled offset in the dragging state; an unchanged offset leaves the state as it was.
     */
    public final void dragDrawerTo(int heightToOffset) {
        if (drawerView == null) {
            throw new IllegalStateException("Missing drawer view");
        }
        if (heightToOffset < 0)
            heightToOffset = 0;
        heightToOffset = clampToMax(heightToOffset);

        stopScroll();

        if (heightToOffset != drawerOffset) {
            drawerState = STATE_DRAGGING;
            setDrawerOffset(heightToOffset, false);
        }
    }

    /**
     * A negative maxHeightLimit means no cap.
     */
    private int clampToMax(int heightToOffset) {
        if (maxHeightLimit >= 0 && heightToOffset > maxHeightLimit)
            heightToOffset = maxHeightLimit;
        return heightToOffset;
    }

    /**
     * Ends any animation without settling, so no listener is notified.
     */
    private void stopScroll() {
        scroller.forceFinished(true);
        settleTarget = -1;
    }

    public final boolean isOpen() {
        return drawerState != STATE_COLLAPSED;
    }

    public final int getDrawerOffset() {
        return drawerOffset;
    }

    public final void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    /**
     * Takes effect at the next measure or mode change.
     */
    public final void useCompactHeight() {
        heightFraction = 0.6F;
    }

}
