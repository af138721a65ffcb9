/*
 * ImageView that pans and pinch-zooms its bitmap through an image matrix. onTouchEvent passes
 * every event to a GestureDetector and routes down, move and up actions to handleTouch.
 * handleTouch rebuilds matrix from savedMatrix, translating by the pointers' midpoint shift and
 * scaling by the change in their spread. clampMatrix keeps the scale within minScale..maxScale and
 * stops the image edges from pulling inside the view. fitImage derives those bounds whenever a
 * bitmap is set or the layout changes.
 */
package de.allavan.uptrade.android.fahrinfo.activity.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import app.timetable.FlingRunnable;
import app.timetable.MatrixAnimator;
import app.timetable.MotionEventWrapper;
import app.timetable.SpeedEstimator;
import app.timetable.ZoomAnimationState;
import app.timetable.ZoomGestureListener;

/**
 * {@link android.widget.ImageView} that handles moving and zooming.
 *
 */
public class ScrollImageView extends ImageView {

    /** Class name for debugging. */
    @SuppressWarnings("unused")
	private static final String TAG = ScrollImageView.class.getSimpleName();

    public Matrix matrix = new Matrix();

    /**
     * Snapshot taken whenever the pointer count changes; each later event restarts from it, so a
     * gesture's transform is computed from its start instead of being accumulated step by step.
     */
    private Matrix savedMatrix = new Matrix();

  /**
   * Set to 1 during a touch and to 0 on the final ACTION_UP; while it holds 2, onTouchEvent skips
   * handleTouch.
   */
  private int mode = 0;

    private PointF startPoint = new PointF();

    /**
     * Sum of the midpoint jumps caused by pointer count changes, subtracted before velocity
     * sampling. Example: one finger down at (100,50) sets this to (100,50) and samples (0,0).
     * Moving to (130,50) samples (30,0). A second finger moves the midpoint to (180,50), so this
     * becomes (150,50) and the sample stays (30,0).
     */
    private PointF totalTranslate = new PointF();

    private PointF midPoint = new PointF();

    private PointF lastMidPoint = new PointF();

    private int oldPointerCount = 0;

    private float oldSpacing = 0;

    public final Handler handler = new Handler(); // Helps to post jobs in the ui thread

    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            new ZoomGestureListener(this));

    public FlingRunnable flingDetector = new FlingRunnable(this);

    public MatrixAnimator touchState = new MatrixAnimator(this);

    public Scroller scroller = new Scroller(getContext());

    public ZoomAnimationState viewport =
            new ZoomAnimationState();

    private SpeedEstimator velocityTracker =
            new SpeedEstimator();

    /**
     * Bitmap size in pixels; it stays zero until setImageBitmap, and fitImage does nothing while
     * it is zero.
     */
    private PointF imageSize = new PointF();

    /**
     * View size at the last fit; clampMatrix bounds translation against it, and a later resize
     * shifts the image by half the difference.
     */
    private PointF viewSize = new PointF();

    public float minScale = 1f;
    public float maxScale = 1.5f;

    /**
     * The centered initial scale is applied once; after that, layout changes only shift the
     * current matrix.
     */
    private boolean initialFitDone = false;

    private boolean laidOut;

    /**
     * Scratch buffer shared by getMatrixValues and clampMatrix, so an array returned by
     * getMatrixValues is overwritten by the next call to either.
     */
    private float[] matrixValues = new float[9];

    public ScrollImageView(Context context) {
        super(context);
        initMatrix();
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMatrix();
    }

    public ScrollImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMatrix();
    }

    private void initMatrix() {
        matrix.reset();
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageSize.x = bm.getWidth();
        imageSize.y = bm.getHeight();
        // Before the first layout, getWidth and getHeight are zero and fitImage returns early;
        // onLayout repeats the fit once the view has a size.
        fitImage(getWidth(), getHeight());
    }

    /**
     * Reading only MSCALE_X is enough because every scale applied in this class uses equal X and Y
     * factors.
     */
    public final float getScale() {
        return getMatrixValues()[Matrix.MSCALE_X];
    }

    /**
     * Sums the pointers' distances from mid and divides by pointerCount - 1; a single pointer
     * gives 0, which handleTouch treats as no zoom. Example: pointers at (0,0) and (100,0) with
     * mid (50,0) give (50 + 50) / 1 = 100, the finger gap.
     */
    private static float averageDistanceFromMid(MotionEventWrapper event, PointF mid) {
        float totalDistance;
        float average = 0.0f;
        int pointerCount = event.getPointerCount();

        if (mid == null) {
            mid = new PointF();
            computeMidpoint(event, mid);
        }

        if (pointerCount > 1) {
            totalDistance = 0.0f;

            for (int i = 0; i < pointerCount; i++) {
                float x = event.getX(i) - mid.x;
                float y = event.getY(i) - mid.y;
                totalDistance += Math.sqrt(x*x + y*y);
            }
            average = totalDistance / (pointerCount - 1);
        }

        return average;
    }

    private static void computeMidpoint(MotionEventWrapper event, PointF point) {
        float totalX;
        float totalY;
        float finalX = 0.0f;
        float finalY = 0.0f;
        int pointerCount = event.getPointerCount();

        if(pointerCount != 0) {
            totalX = 0.0f;
            totalY = 0.0f;
            for (int i = 0; i < pointerCount; i ++) {
                totalX += event.getX(i);
                totalY += event.getY(i);
            }
            finalX = totalX / pointerCount;
            finalY = totalY / pointerCount;
        }

        point.set(finalX, finalY);
    }

    @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // if layout resized then adjust image
        if(changed) {
            fitImage(right - left, bottom - top);
        }
    }

    /** Initializes min, max and current scales. */
    private void fitImage(int viewWidth, int viewHeight) {
        if(viewWidth == 0 || viewHeight == 0 || imageSize.x == 0 || imageSize.y == 0) {
            return;
        }

        float scaleX = viewWidth / imageSize.x;
        float scaleY = viewHeight / imageSize.y;

        // if either image axis is smaller than the view then we need to scale minimum to make it
        // fit the view
        if(imageSize.x < viewWidth || imageSize.y < viewHeight) {
            this.minScale = Math.min(scaleX, scaleY);
        } else {
            this.minScale = Math.max(scaleX, scaleY);
        }

        // maxScale is twice minScale but at least 1.5; for example, minScale 0.667 gives 1.5.
        this.maxScale = Math.max(2 * this.minScale, 1.5f);

        if(!initialFitDone) {
            initialFitDone = true;

            // Starts halfway between the bounds, capped at 1 but not below minScale, then centers
            // the image. Example: bounds 0.667 and 1.5 give 1.083, which is capped to 1; an
            // 800x600 image in a 400x400 view is then translated by (-200, -100).
            float normalScale = Math.min((this.maxScale + this.minScale) / 2f, 1f);
            float finalScale = Math.max(this.minScale, normalScale);

            matrix.setScale(finalScale, finalScale);
            matrix.postTranslate((viewWidth - imageSize.x * finalScale) / 2f,
                    (viewHeight - imageSize.y * finalScale) / 2f);
        }
        else if(laidOut) {
            // Shifting by half the size change keeps the same image point at the view center; for
            // example, a width change from 400 to 600 moves the image right by 100.
            float deltaX = (viewWidth - viewSize.x) / 2f;
            float deltaY = (viewHeight - viewSize.y) / 2f;
            matrix.postTranslate(deltaX, deltaY);
        }

        viewSize.x = viewWidth;
        viewSize.y = viewHeight;
        viewport.viewWidth = viewWidth;
        viewport.viewHeight = viewHeight;
        clampMatrix(this.matrix);
        setImageMatrix(matrix);
        laidOut = true;
    }

    /**
     * Updates matrix to conform to our scale bounds and image view bounds.
     * Returns true only if the translation had to be clamped on both axes.
     */
    public final boolean clampMatrix(Matrix matrix) {
        float[] values = matrixValues;
        matrix.getValues(values);

        if(values[Matrix.MSCALE_X] > this.maxScale) {
            values[Matrix.MSCALE_X] = this.maxScale;
            values[Matrix.MSCALE_Y] = this.maxScale;
        }
        else if(values[Matrix.MSCALE_X] < this.minScale) {
            values[Matrix.MSCALE_X] = this.minScale;
            values[Matrix.MSCALE_Y] = this.minScale;
        }

        float scaleX = values[Matrix.MSCALE_X];

        boolean clampedX = false;
        if(values[Matrix.MTRANS_X] > 0f) {
            values[Matrix.MTRANS_X] = 0f;
            clampedX = true;
        }
        else {
            // Translation may range from 0 down to viewSize minus the scaled image size, and is
            // pinned to 0 when the scaled image is smaller than the view. Example: an
            // 800-pixel-wide image at scale 1 in a 400-pixel view gives a bound of -400, so -500
            // becomes -400 and clampedX is set.
            float rightBound = Math.min(-(imageSize.x * scaleX - viewSize.x), 0f);
            if(values[Matrix.MTRANS_X] < rightBound) {
                values[Matrix.MTRANS_X] = rightBound;
                clampedX = true;
            }
        }

        boolean clampedY = false;
        if(values[Matrix.MTRANS_Y] > 0f) {
            values[Matrix.MTRANS_Y] = 0f;
            clampedY = true;
        }
        else {
            float bottomBound = Math.min(-(scaleX * imageSize.y - viewSize.y), 0f);
            if(values[Matrix.MTRANS_Y] < bottomBound) {
                values[Matrix.MTRANS_Y] = bottomBound;
                clampedY = true;
            }
        }

        matrix.setValues(values);

        return clampedX && clampedY;
    }

    private void handleTouch(MotionEventWrapper event) {
        int pointerCount = event.getPointerCount();
        PointF mid = midPoint;
        computeMidpoint(event, mid); // computes the numeric midpoint of all pointers

        //If amount of touches changed during this motion
        if(pointerCount != oldPointerCount) {
            // When fingers are added or removed, the spread, midpoint and matrix are re-based so
            // the gesture continues without a jump.
            oldSpacing = averageDistanceFromMid(event, mid);
            totalTranslate.x += mid.x - lastMidPoint.x;
            totalTranslate.y += mid.y - lastMidPoint.y;
            savedMatrix.set(matrix);

            startPoint.set(mid);
            mode = 1;
            oldPointerCount = pointerCount;
        }
        

        // Only the last finger lifting resets the gesture; ACTION_POINTER_UP goes to the move
        // branch below.
        if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            oldPointerCount = 0;
            totalTranslate.set(0, 0);
            lastMidPoint.set(0, 0);
            mode = 0;

            velocityTracker.computeVelocity();
            float xVelocity = velocityTracker.getVelocityX();
            float yVelocity = velocityTracker.getVelocityY();

            // A fling starts only when the estimated speed exceeds 200; the estimator is reset
            // either way.
            if(Math.hypot(xVelocity, yVelocity) > 200.0)
                flingDetector.fling(xVelocity, yVelocity);

            velocityTracker.reset();
        }
    
        else {
            //If the user zooms
            float zoomScale = 1;
            float newSpacing = averageDistanceFromMid(event, mid);    
            matrix.set(savedMatrix);
            if (oldSpacing != 0)
                zoomScale = newSpacing / oldSpacing;
            
            //clamp zoom range
            float absoluteScale = getScale();
            // Hitting a limit rescales oldSpacing so that reversing the pinch responds at once.
            // Example: with scale 1 and maxScale 1.5, spacing going from 100 to 200 gives
            // zoomScale 1.5 and oldSpacing 133.3; pinching back to 150 then yields 1.125
            // immediately.
            if(absoluteScale * zoomScale > this.maxScale) {
                zoomScale = this.maxScale / absoluteScale;
                oldSpacing = newSpacing / zoomScale;
            }
            else if(absoluteScale * zoomScale < this.minScale) {
                zoomScale = this.minScale / absoluteScale;
                oldSpacing = newSpacing / zoomScale;
            }

            float deltaX = mid.x - startPoint.x;
            float deltaY = mid.y - startPoint.y;

            matrix.postTranslate(deltaX, deltaY);
            // The midpoint shift is applied first and scaling is centered on the current midpoint,
            // so the content under the fingers follows them.
            matrix.postScale(zoomScale, zoomScale, mid.x, mid.y);
            clampMatrix(matrix);

            float deltaTotalX = mid.x - totalTranslate.x;
            float deltaTotalY = mid.y - totalTranslate.y;
            long eventTime = event.getEventTime();
            velocityTracker.addPoint(deltaTotalX, deltaTotalY, eventTime);

            lastMidPoint.set(mid);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {
        MotionEventWrapper event = MotionEventWrapper.wrap(rawEvent);

        final boolean runningAnimation = touchState.isRunning();

        gestureDetector.onTouchEvent(rawEvent);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // first finger down
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if(runningAnimation) {
                    touchState.setRunning(false);
                }
                if(mode != 2) {
                    flingDetector.setScrolling(false);
                    handleTouch(event);
                }
                break;

            // finger lifted
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if(mode != 2) {
                    handleTouch(event);
                }
                break;

            // finger(s) moved
            case MotionEvent.ACTION_MOVE:
                if(runningAnimation) {
                    touchState.setRunning(false);
                }
                if(mode != 2) {
                    handleTouch(event);
                }
                break;
        }

        setImageMatrix(matrix);
      
        return true; // indicate event was handled
    }
    
    public final float[] getMatrixValues() {
        float[] values = this.matrixValues;
        matrix.getValues(values);
        return values;
    }
    
    public static float getTranslateX(float[] matrixValues) {
        return matrixValues[Matrix.MTRANS_X];
    }

    public static float getTranslateY(float[] matrixValues) {
        return matrixValues[Matrix.MTRANS_Y];
    }

}
