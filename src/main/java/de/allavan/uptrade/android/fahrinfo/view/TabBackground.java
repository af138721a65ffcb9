/*
 * A TabWidget that paints a linear gradient over its whole canvas before its normal drawing.
 */
package de.allavan.uptrade.android.fahrinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TabWidget;

public class TabBackground extends TabWidget {

	private boolean gradientApplied = false;
	private Paint shaderPaint = new Paint();
	private Paint colorPaint = new Paint();

	public TabBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!gradientApplied) {
			// The gradient runs from the top-left corner to (width, height / 2) and mirrors beyond
			// that point, so it reverses back and forth across the widget.
			Shader shader = new LinearGradient(0, 0, getWidth(), getHeight() / 2, 0x002d2d2d, 0x00171717, Shader.TileMode.MIRROR);
			shaderPaint.setShader(shader);
			colorPaint.setColor(getContext().getResources().getColor(android.R.color.black));
		}
		// drawPaint fills the whole canvas before super.onDraw, so the tabs are drawn on top of
		// the gradient.
		canvas.drawPaint(shaderPaint);
		super.onDraw(canvas);
	}
}
