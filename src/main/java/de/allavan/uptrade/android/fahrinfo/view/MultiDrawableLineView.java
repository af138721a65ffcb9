/*
 * Lays out a list of drawables as equally wide icons that wrap into horizontal rows. Drawables are
 * collected by addDrawable and addDrawables; every onMeasure discards the existing children and
 * rebuilds them. It first creates and measures one ImageView per drawable within density-scaled
 * bounds, tracking the widest one, then packs the views into row layouts, starting a new row once
 * the running width passes the available width. The superclass then measures the rebuilt rows.
 */
package de.allavan.uptrade.android.fahrinfo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.timetable.SvgImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MultiDrawableLineView extends LinearLayout {
    private static final String tag = MultiDrawableLineView.class.getSimpleName();

    /**
     * Source for every rebuild; keeps insertion order and allows the same drawable more than once.
     */
    private final List<Drawable> drawables = new ArrayList<Drawable>();
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;
    private int spacing;
    /**
     * Width taken from the latest width measure spec; used as the wrap limit for rows.
     */
    private int availableWidth;

    public MultiDrawableLineView(Context context) {
        super(context);
        initDimensions(context);
    }

    public MultiDrawableLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public final void addDrawable(final Drawable drawable) {
        drawables.add(drawable);
        // Views for the new drawable are created on a later measure pass, not here.
        invalidate();
    }

    public final void addDrawables(final List<Drawable> drawables) {
        this.drawables.addAll(drawables);
        invalidate();
    }

    public final void clear() {
        drawables.clear();
        // With an empty drawable list the next measure pass adds no rows.
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Every pass starts with no children, so rows never pile up across passes.
        removeAllViews();
        final int spacing = this.spacing;
        final int microImageWidthMeasure = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        final int microImageHeightMeasure = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        final List<Drawable> drawables = this.drawables;
        final int drawablesCount = drawables.size();
        final List<ImageView> imageViews = new ArrayList<ImageView>(drawablesCount);
        // Widest icon so far; it stays -1 only when there are no drawables, and then no row is
        // built.
        int maxMicrographWidth = -1;
        final Context context = getContext();
        for (int i = 0; i < drawablesCount; i++) {
            final Drawable drawable = drawables.get(i);

            // measure the drawable; this is a small picture
            final ImageView view = new ImageView(context);
            SvgImageLoader.useSoftwareLayer(view);

            view.setImageDrawable(drawable);
            final LinearLayout.LayoutParams microImagelp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            microImagelp.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(microImagelp);
            // The right margin separates icons within a row; it is set on the same params object
            // just attached, so it still applies.
            microImagelp.setMargins(0, 0, spacing, 0);

            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setAdjustViewBounds(true);

            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);
            view.setMaxWidth(maxWidth);
            view.setMaxHeight(maxHeight);

            // The AT_MOST specs cap each icon: at density 2 an icon is measured within 80 x 48 px,
            // with minimums of 40 x 24 px.
            view.measure(microImageWidthMeasure, microImageHeightMeasure);
            final int microImageWidth = view.getMeasuredWidth();
            if (microImageWidth > maxMicrographWidth) {
                maxMicrographWidth = microImageWidth;
            }
            imageViews.add(view);
        }

        // Starts at -1, but the first icon always opens a row because currentLinearLayout is null,
        // and that resets the count.
        int widthUsed = -1;
        final int imageCount = imageViews.size();
        LinearLayout currentLinearLayout = null;
        boolean firstRow = true;
        for (int imageViewId = 0; imageViewId < imageCount; imageViewId++) {
            final ImageView view = imageViews.get(imageViewId);
            // Every slot is the widest icon plus spacing, so all icons occupy equal widths.
            final int nextWidth = maxMicrographWidth + spacing;
            widthUsed += nextWidth;
            // E.g. available width 300, widest icon 40 and spacing 10 give slots of 50; after six
            // icons widthUsed is 300, the seventh pushes it to 350, so a new row starts with
            // widthUsed 50.
            if ((widthUsed > availableWidth) || (currentLinearLayout == null)) {
                currentLinearLayout = new LinearLayout(context);
                final LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                if (!firstRow) {
                    // Rows after the first are separated vertically by the spacing.
                    lp.setMargins(0, spacing, 0, 0);
                }
                currentLinearLayout.setLayoutParams(lp);
                currentLinearLayout.setGravity(Gravity.LEFT);
                currentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(currentLinearLayout);
                widthUsed = nextWidth;
                firstRow = false;
            }
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = maxMicrographWidth;
            currentLinearLayout.addView(view);
        }
        // Runs after the rebuild so the superclass measures the new rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Converts dp sizes to pixels with the display density; e.g. at density 1.5 spacing is
     * round(7.5) = 8 px and maxWidth is 60 px.
     */
    private void initDimensions(final Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final float density = displayMetrics.density;
        minWidth = Math.round(density * 20F);
        maxWidth = Math.round(density * 40F);
        minHeight = Math.round(density * 12F);
        maxHeight = Math.round(density * 24F);
        spacing = Math.round(density * 5F);
    }
}
