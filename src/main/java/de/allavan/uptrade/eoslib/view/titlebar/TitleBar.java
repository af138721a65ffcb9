/*
 * Inflates a title bar layout and sets its title from the styled text attribute. The shadow
 * attribute chooses between a shadowed background and a plain color background.
 */
package de.allavan.uptrade.eoslib.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.timetable.DrawableIds;
import app.timetable.LayoutIds;
import app.timetable.StyleableIds;
import app.timetable.ViewIds;

@Deprecated
public class TitleBar extends RelativeLayout
{

    private TextView titleView;

    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(LayoutIds.titlebar, this, true);

        View progress = findViewById(ViewIds.titlebar_progress);
        titleView = (TextView) findViewById(ViewIds.titlebar_title);
        View btn = findViewById(ViewIds.titlebar_button);
        View headergroup = findViewById(ViewIds.titlebar_rightgroup);
        View midprogress = findViewById(ViewIds.titlebar_progress_mid);

        TypedArray styles = getContext().obtainStyledAttributes(attrs, StyleableIds.TitleBar);
        String text;

        // show shadow only if specified
        boolean showShadow = styles.getBoolean(StyleableIds.TitleBar_shadow, false);

        if (showShadow)
        {
            setBackgroundResource(DrawableIds.titlebar_background);
        }
        else
        {
            // trim bottom shadow space
            ViewGroup.LayoutParams size = getLayoutParams();

            // Without existing parameters, a match-parent, wrap-content set is created so the
            // height can still be reduced and applied.
            if (null == size)
            {
                size = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Removes 3 density-independent pixels: 3 pixels at density 1, 6 at density 2.
            size.height -= (int) (3 * getResources().getDisplayMetrics().density);
            setLayoutParams(size);

            setBackgroundResource(DrawableIds.titlebar_background_color);
        }

        text = styles.getString(StyleableIds.TitleBar_text);

        // Without a text attribute the title falls back to "TitleText".
        titleView.setText(text != null ? text : "TitleText");

        // Recycled only after the last attribute read, since the array cannot be used afterwards.
        styles.recycle();
    }
}
