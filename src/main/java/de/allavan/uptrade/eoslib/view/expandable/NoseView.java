package de.allavan.uptrade.eoslib.view.expandable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.timetable.DateFormatHolder;
import app.timetable.StyleableIds;

/**
 * A square with a triangle cut off
 */
@Deprecated
public class NoseView extends View
{
    private static String logTag = NoseView.class.getSimpleName();
    private int angle = 100;
    private double tanHalfAngle;
    private float centerX;
    private Path trianglePath;
    private int anchor = 0;
    private float anchorMargin = 0;
    private Paint paint = new Paint();
    private int bottomColor;
    private int noseColor;
    private int lineColor;


    public NoseView(Context context)
    {
        this(context, null, 0);
    }

    public NoseView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NoseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        tanHalfAngle = 1;

        // constant sane defaults
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableIds.ExpandableNoseView);

        final Resources resources = context.getResources();

        bottomColor = typedArray.getColor(StyleableIds.ExpandableNoseView_bottomColor, 0);
        noseColor =
                typedArray.getColor(StyleableIds.ExpandableNoseView_noseColor, 0);

        lineColor =
                typedArray.getColor(StyleableIds.ExpandableNoseView_lineColor, 0);

        anchorMargin =
                typedArray.getDimension(StyleableIds.ExpandableNoseView_anchorMargin, anchorMargin);

        anchor =
                typedArray.getInt(StyleableIds.ExpandableNoseView_anchor, anchor);

        // The angle is kept in 0 to 179 degrees: 200 becomes 20, and -100 becomes 100.
        angle = Math.abs(typedArray.getInt(StyleableIds.ExpandableNoseView_angle, angle)) % 180;

        // Tangent of half the apex angle in radians, so each end of the base sits tan(angle/2)
        // times the height to the side of the tip; 100 degrees gives tan(50°) ≈ 1.19.
        tanHalfAngle = Math.tan(((double) angle / 180d) / 2 * Math.PI);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (changed)
        {
            updateTrianglePosition();
        }
    }

    private void updateTrianglePosition()
    {
        int viewWidth = getWidth();

        // Anchor 1 measures the margin from the left, 2 from the right, and anything else shifts
        // from the middle. With width 200 and margin 10 the tip lands at 10, 190 or 110.
        switch (anchor)
        {
            case 1:
                centerX = anchorMargin;
                break;

            case 2:
                centerX = viewWidth - anchorMargin;
                break;

            default:
                centerX = (float) viewWidth / 2 + anchorMargin;
                break;
        }

        float height = getHeight();

        float center = centerX;

        Path path = new Path();

        // Half the base width: height 20 at 100 degrees gives about 23.8, so the base spans about
        // 47.7 pixels.
        float sideOffset = (float) tanHalfAngle * height;

        path.moveTo(center - sideOffset, 0f);
        // The tip sits at height - 1, the last pixel row of the view.
        path.lineTo(center, height - 1);
        path.lineTo(center + sideOffset, 0f);
        path.lineTo(center - sideOffset, 0f);

        trianglePath = path;

        String message = "updateTrianglePosition: "
                + "center=" + centerX
                + " anchor=" + anchor
                + " margin=" + anchorMargin
                + " width=" + viewWidth
                + " width=" + viewWidth;
        DateFormatHolder.release();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        if (null == trianglePath)
        {
            updateTrianglePosition();
        }

        // 1.) draw background to avoid artifacts #
        canvas.drawColor(bottomColor);

        // 2.) draw triangle #
        paint.setColor(noseColor);
        canvas.drawPath(trianglePath, paint);


        // we need to restore the stroke width afterwards
        float oldWidth = paint.getStrokeWidth();
        // Width 0 draws hairlines, one pixel wide regardless of scaling. The previous width is
        // restored at the end because the same Paint field is reused on every draw.
        paint.setStrokeWidth(0f);

        // 3.) draw serrated border #
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        float center = centerX;
        // Recomputed from the current height like the path, so the outline follows the triangle.
        // The shadow drawn next uses lineColor's RGB with alpha 0x88, one pixel below the line.
        float sideOffset = (float) tanHalfAngle * canvasHeight;


        // up
        // shadow
        paint.setColor(0x88000000 | (lineColor & 0x00FFFFFF));

        // left
        canvas.drawLine(0, 1, center - sideOffset, 1, paint);
        // zigzag top
        canvas.drawLine(center - sideOffset, 1, center, canvasHeight, paint);
        canvas.drawLine(center, canvasHeight, center + sideOffset, 1, paint);
        // right
        canvas.drawLine(center + sideOffset, 1, canvasWidth, 1, paint);


        // up
        // line
        paint.setColor(lineColor);

        // The solid line runs along row 0, directly above the shadow at row 1.
        canvas.drawLine(0, 0,
                center - sideOffset, 0, paint);
        // bottom
        canvas.drawLine(center - sideOffset, 0,
                center, canvasHeight - 1, paint);
        canvas.drawLine(center, canvasHeight,
                center + sideOffset, 0, paint);
        canvas.drawLine(center + sideOffset, 0,
                canvasWidth, 0, paint);

        paint.setStrokeWidth(oldWidth);
    }

}
