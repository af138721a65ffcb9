/*
 * Extends LinearLayout so that a child flagged through this class's LayoutParams takes the
 * layout's full width and height, ignoring padding, margins and space used by siblings. The flag
 * is honoured twice: while measuring children, and again on a changed layout just before the
 * superclass positions them. Children with any other params are measured the standard LinearLayout
 * way.
 */
package de.allavan.uptrade.android.fahrinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/*
 * LinearLayout whose children can be sized to fill it completely via LayoutParams.matchParent.
 */
public class DynamicLinearLayout extends LinearLayout {
	
	static public class LayoutParams extends LinearLayout.LayoutParams
	{
		/**
		 * Read only by this layout; left false, the child is sized like an ordinary LinearLayout
		 * child.
		 */
		public boolean matchParent = false;
		
		/**
		 * Both dimensions default to MATCH_PARENT; the XML constructor reads sizes from the given
		 * attributes instead.
		 */
		public LayoutParams() {
			super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Only when the bounds changed: flagged children get a fixed height equal to this layout's
		// current height and are re-measured exactly at its current width and that height.
		if( changed )
		{
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				
				ViewGroup.LayoutParams p = child.getLayoutParams();
				if( p instanceof LayoutParams)
				{
					LayoutParams dp = (LayoutParams) p;
					if( dp.matchParent )
					{
						dp.height = getHeight();
						
						child.measure(
								MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(dp.height, MeasureSpec.EXACTLY));					
						
						// Setting the params again makes the child request a new layout with the
						// fixed height.
						child.setLayoutParams(dp);
					}
				}
			}
		}
		
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed)
	{
		// The cast requires every child to carry margin params, which LinearLayout's own params
		// provide.
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

		// Can we match our parent?
		boolean matchParent = false;
		if (lp instanceof LayoutParams) {
			final LayoutParams dynLp = (LayoutParams) lp;
			matchParent = dynLp.matchParent;
			}

		final int childWidthMeasureSpec;
		final int childHeightMeasureSpec;
		
		// A flagged child gets exact specs from this layout's measured size as it stands at this
		// point in the measure pass, with no room reserved for padding or margins.
		if (matchParent) {
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		}
		else {
			// E.g. with 8 px left and right padding, 4 px margins on each side and nothing used,
			// 24 px is subtracted from the parent's width before resolving lp.width.
			childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() +
					getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed,
					lp.width);
			childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() +
					getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
					lp.height);
		}

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	public DynamicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
