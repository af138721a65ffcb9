/*
 * Rectangle drawable that paints a progress split: the part above a computed line in the active
 * color, the part below in the inactive color, then an overlay image scaled to the full width.
 * setProgress clamps the value to 0..1 and invalidates only when it changes; onDraw maps that
 * value to the line's height.
 */
package app.timetable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import de.allavan.uptrade.android.fahrinfo.R;

public class ProgressDrawable extends ShapeDrawable {

    private static final String TAG = ProgressDrawable.class.getSimpleName();

    private int inactiveColor;
    private int activeColor;
    private float progress = 0f; 								//in 0..1
    private float overlayMargin;
    private Drawable overlay;

    public ProgressDrawable(Resources res, int activeColor) {
        super(new RectShape());

        overlay = res.getDrawable(R.drawable.line_progress_overlay);
        overlayMargin = res.getDimension(R.dimen.line_progress_overlay_top_margin);
        int width = overlay.getIntrinsicWidth();
        int height = overlay.getIntrinsicHeight();
        // The bounds center the overlay on y = 0 even for odd heights: height 7 gives top -3 and
        // bottom 4.
        overlay.setBounds(0, -height / 2, width, height - height / 2);
        inactiveColor = res.getColor(R.color.event_progress_inactive);
        // White is the base fill drawn by super.onDraw; the two progress bands then paint over it.
        getPaint().setColor(Color.WHITE);
        this.activeColor = activeColor;
    }

    @Override
    public void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);
        final int oldcolor = paint.getColor();
        float y;
        // The first third of progress covers the overlay margin and the rest covers the remaining
        // height; with margin 30 and height 300, progress 1/6 gives y 15 and progress 2/3 gives
        // 135 + 30 = 165.
        if (progress < 1f / 3f) {
            //progress mapped for 0..1/3
            y = (progress * overlayMargin) / (1f / 3f);
        } else {
            //progress mapped for 1/3..1
            float scale = shape.getHeight() - overlayMargin;
            y = (progress - 1f / 3f) * scale / (1f - 1f / 3f) + overlayMargin;
        }
        //inactive progress
        if (progress < 1f) {
            paint.setColor(inactiveColor);
            canvas.drawRect(0f, y, shape.getWidth(), shape.getHeight(), paint);
        }
        //active progress
        if (progress > 0) {
            paint.setColor(activeColor);
            canvas.drawRect(0f, 0f, shape.getWidth(), y, paint);
        }
        // draw overlay
        float scale = shape.getWidth() / overlay.getBounds().width();
        // Because the overlay is centered on y 0, translating by the margin centers it on that
        // line, and scaling by the width ratio makes it span the shape.
        canvas.translate(0, overlayMargin);
        canvas.scale(scale, scale, 0, 0);
        overlay.draw(canvas);
        // recover
        paint.setColor(oldcolor);
    }

    /**
     * Sets the progress as value between 0 and 1.
     *
     * @param progress
     */
    public final void setProgress(float progress) {
        progress = Math.max(0, progress);
        progress = Math.min(1f, progress);
        // A redraw is requested only when the clamped value differs, e.g. 1.5 after 1.0 clamps to
        // 1 and invalidates nothing.
        if (progress != this.progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }
}
