/*
 * GLSurfaceView with an 8-bit RGBA config, no depth or stencil buffer, a translucent RGBA_8888
 * surface and Z-order above other window surfaces, so areas it leaves transparent show the views
 * beneath.
 */
package de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * This view draws the 3D objects as 'augmented reality' mark.
 */
public class AugmentedRealityGLSurfaceView extends GLSurfaceView {
    public AugmentedRealityGLSurfaceView(final Context context,
                                         final AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setZOrderOnTop(true);
    }
}
