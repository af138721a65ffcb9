package de.allavan.uptrade.eoslib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.timetable.AttrIds;
import app.timetable.StyleableIds;

/**
 * A button that colors its background using
 * <p/>
 * eoslibColorThemeButton.
 * <p/>
 * Will try multiplying the color if a ColorFilter can be applied.
 * <p/>
 * Using eoslibColorThemeButton directly as background if no filter can be applied.
 */
public class ThemeButton extends Button
{
    public ThemeButton(Context context)
    {
        this(context, null);
    }

    public ThemeButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, AttrIds.eoslibThemeButtonStyle);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        if (null != attrs)
        {
            final TypedArray typedArray;
            typedArray = getContext()
                    .obtainStyledAttributes(attrs,
                            StyleableIds.ThemeButton);

            // The value 1 serves as a sentinel for "attribute not set"; a theme color whose
            // integer value is exactly 1 is treated as absent and ignored.
            final int defaultColor = 1;

            int color =
                    typedArray.getColor(StyleableIds.ThemeButton_eoslibColorThemeButton,
                            defaultColor);
            if (color != 1)
            {
                // fix background
                Drawable background = getBackground();
                // With a background drawable the color is multiplied into it, keeping its shape
                // and states; without one the plain color becomes the background.
                if (null != background)
                {
                    background.setColorFilter(color,
                            PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    setBackgroundColor(color);
                }
            }

            // Recycled on every path through this block, including when no color is applied.
            typedArray.recycle();
        }
    }
}
