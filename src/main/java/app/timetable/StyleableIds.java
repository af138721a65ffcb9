/*
 * Exposes the generated attribute sets of three custom widgets, each with the index of every
 * attribute within its set, copied from the app's R class.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Styleable attribute sets of the eoslib widgets and the indexes into them.
 */
public final class StyleableIds {
    /**
     * Each name_attribute value is a position inside the array above it, used with a TypedArray
     * obtained from that array; it is not an attribute resource id.
     */
    public static final int[] ExpandableNoseView = R.styleable.ExpandableNoseView;
    public static final int ExpandableNoseView_anchor = R.styleable.ExpandableNoseView_anchor;
    public static final int ExpandableNoseView_anchorMargin = R.styleable.ExpandableNoseView_anchorMargin;
    public static final int ExpandableNoseView_angle = R.styleable.ExpandableNoseView_angle;
    public static final int ExpandableNoseView_bottomColor = R.styleable.ExpandableNoseView_bottomColor;
    public static final int ExpandableNoseView_lineColor = R.styleable.ExpandableNoseView_lineColor;
    public static final int ExpandableNoseView_noseColor = R.styleable.ExpandableNoseView_noseColor;

    /**
     * A set with one attribute, so its only index is used with ThemeButton alone.
     */
    public static final int[] ThemeButton = R.styleable.ThemeButton;
    public static final int ThemeButton_eoslibColorThemeButton = R.styleable.ThemeButton_eoslibColorThemeButton;

    public static final int[] TitleBar = R.styleable.TitleBar;
    public static final int TitleBar_shadow = R.styleable.TitleBar_shadow;
    public static final int TitleBar_text = R.styleable.TitleBar_text;
}
