/*
 * A LinearLayout created from a context and XML attributes that prepares an empty list for
 * TextView items when it is constructed.
 */
package de.allavan.uptrade.android.fahrinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InfoViewGroup extends LinearLayout {
	private List<TextView> itemList;
	public InfoViewGroup(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		 itemList = new ArrayList<TextView>();
	}

}
