package app.timetable;

import android.location.Location;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the AR View. Anything done in here regards the OpenGL side of drawing.
 */
public class ARRenderer implements GLSurfaceView.Renderer, View.OnTouchListener, Comparator {

    private AugmentedRealityActivity mActivity;
    private GLSurfaceView mGlSurfaceView;
    private ArrayList<ArLabel> mArLabelList = new ArrayList<ArLabel>();
    private float[] mRotatedProjectionMatrix = new float[16];
    private int mViewHeight, mViewWidth;
    private float[] mViewMatrix = new float[16];
    private float[] mRotationMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float mRatio;

    /**
     * Sorts labels from farthest to nearest. The difference is cast to int, so distances less than
     * 1 apart compare as equal.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        float distance1 = ((ArLabel) lhs).distance;
        float distance2 = ((ArLabel) rhs).distance;
        int result = (int) (distance2 - distance1);
        return result;
    }


    /**
     * Constructor. Simply sets the activity and GLSurfaceView to the preset ones
     */
    public ARRenderer(AugmentedRealityActivity activity, GLSurfaceView glSurfaceView) {

        mActivity = activity;
        mGlSurfaceView = glSurfaceView;
        mGlSurfaceView.setOnTouchListener(this);
    }


    /**
     * Called when the surface is created or recreated.
     *
     * @param gl10      the gl10 instance that is used for running all OpenGL functions
     * @param eglConfig the currently used EGLConfig
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    }

    /**
     * Adds a marker to the rendering list
     */
    public void addMarker(final ArLabel marker) {
        synchronized (this.mArLabelList) {
            this.mArLabelList.add(marker);
        }
    }

    /**
     * Called to draw the current frame.
     * This is where all the OpenGL drawing processes take place
     *
     * @param gl the gl10 instance that is currently used for running all the OpenGL specific stuff
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Update the camera look at. However only do this if we have a valid value
        if (AugmentedRealityActivity.projectionMatrix != null) {
            // Copies the sensor matrix only when it exists; otherwise the previous frame's matrix
            // is rotated again, so the rotations build up.
            System.arraycopy(AugmentedRealityActivity.projectionMatrix, 0, mRotationMatrix, 0, 16);
        }
        // Turns the device rotation matrix into the GL camera orientation: -90° about X, then
        // -180° about Z.
        Matrix.rotateM(mRotationMatrix, 0, -90.0f, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(mRotationMatrix, 0, -180.0f, 0.0f, 0.0f, 1.0f);


        // Look-at matrix: eye at the origin, looking towards (0, 2, 0) with (0, 0, 1) as up vector

        float[] inv = mRotatedProjectionMatrix;
        // Builds the look-at matrix by hand. With f=(0,1,0) after normalising and u=(0,0,1): s =
        // f×u = (1,0,0), and u is recomputed as s×f = (0,0,1).
        float[] s = new float[3];
        float[] f = new float[3];
        float[] u = new float[3];

        f[0] = 0.0f;
        f[1] = 2.0f;
        f[2] = 0.0f;

        float fl = Matrix.length(f[0], f[1], f[2]);
        fl = 1 / fl;
        f[0] *= fl;
        f[1] *= fl;
        f[2] *= fl;

        u[0] = 0.0f;
        u[1] = 0.0f;
        u[2] = 1.0f;

        s[0] = f[1] * u[2] - f[2] * u[1];
        s[1] = f[2] * u[0] - f[0] * u[2];
        s[2] = f[0] * u[1] - f[1] * u[0];

        fl = Matrix.length(s[0], s[1], s[2]);
        fl = 1 / fl;
        s[0] *= fl;
        s[1] *= fl;
        s[2] *= fl;

        u[0] = s[1] * f[2] - s[2] * f[1];
        u[1] = s[2] * f[0] - s[0] * f[2];
        u[2] = s[0] * f[1] - s[1] * f[0];

        inv[0] = s[0];
        inv[1] = u[0];
        inv[2] = -f[0];
        inv[3] = 0;
        inv[4] = s[1];
        inv[5] = u[1];
        inv[6] = -f[1];
        inv[7] = 0;
        inv[8] = s[2];
        inv[9] = u[2];
        inv[10] = -f[2];
        inv[11] = 0;
        inv[12] = 0;
        inv[13] = 0;
        inv[14] = 0;
        inv[15] = 1;

        // A zero translation, since the eye sits at the origin.
        Matrix.translateM(inv, 0, -0.0f, -0.0f, -0.0f);
        Matrix.multiplyMM(mViewMatrix, 0, mRotationMatrix, 0, mRotatedProjectionMatrix, 0);

        // Set the camera position (View matrix)
        gl.glLoadMatrixf(mViewMatrix, 0);

        // Draw marker points
        synchronized (this.mArLabelList) {
            // Runs under the list lock, so addMarker, updateLocation and onTouch cannot change the
            // list mid-frame. Null labels or labels without a position are skipped.
            for (ArLabel arObject : mArLabelList) {
                if (arObject == null || arObject.position == null) {
                    continue;
                }

                // Build the texture if it is not ready yet
                if (!arObject.isTextureReady()) {
                    // Textures need a GL context, so they are built lazily here on the render
                    // thread.
                    arObject.buildTexture(gl, mActivity);
                }

                // Draw the marker
                gl.glPushMatrix();
                arObject.draw(gl);
                gl.glPopMatrix();
            }
        }
    }

    /**
     * Called when the surface changed size.
     *
     * @param gl the gl10 instance that is currently used for running all the OpenGL specific stuff
     * @param w      the width of the surface (after the change)
     * @param h      the height of the surface (after the change)
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Set the OpenGL viewport to the same size as the surface.
        gl.glViewport(0, 0, w, h);

        // Integer h of 0 gives an infinite ratio, which the projection entries below then inherit.
        mRatio = (float) w / h;

        mViewWidth = w;
        mViewHeight = h;

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // Left and right are symmetric, so entry 8 is always 0 and entry 0 works out to 2/ratio.
        float left = -mRatio;
        float right = mRatio;

        // Perspective projection, the width varies with the aspect ratio
        Arrays.fill(mProjectionMatrix, 0.0f);
        mProjectionMatrix[0] = 4.0f / (right - left);
        mProjectionMatrix[8] = (right + left) / (right - left);
        mProjectionMatrix[5] = 2.0f;
        mProjectionMatrix[9] = 0.0f;
        mProjectionMatrix[10] = -1.0f;
        // Entries 10, 11 and 14 give a perspective divide by -z with a fixed depth mapping.
        mProjectionMatrix[14] = -4.0f;
        mProjectionMatrix[11] = -1.0f;

        gl.glMultMatrixf(mProjectionMatrix, 0);

        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_BLEND);
        // This blend function expects premultiplied alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
    }

    /**
     * This is called when the location changed
     * This will first update the location of all the labels and then sort them based on the distance
     */
    public void updateLocation(final Location location) {
        synchronized (this.mArLabelList) {
            for (final ArLabel arObject : mArLabelList) {
                arObject.updatePosition(location);
            }
            // Sorting after the update keeps far labels drawn first, which together with blending
            // layers the near ones on top.
            Collections.sort(mArLabelList, this);
        }
    }

    /**
     * Removes all markers from the renderer.
     */
    public void clearMarkers() {
        synchronized (this.mArLabelList) {
            this.mArLabelList.clear();
        }
    }

    /**
     * Called when the user touched the ARView. All markers within 20 degrees of the
     * touched direction are passed to the activity.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Unprojects the touch at depth 0.8 into a direction and collects labels within 20° of it.
        synchronized (this.mArLabelList) {
            int[] latestScreenSize = {0, 0, this.mViewWidth, this.mViewHeight};
            float tmpX = event.getRawX();
            // Flips Y because GL window coordinates start at the bottom; raw coordinates assume
            // the view fills the screen.
            float tmpY = this.mViewHeight - event.getRawY();
            float tmpZ = 0.8f;
            float[] dst = new float[4];

            // Now we get the coordinates we tapped on from the screen
            GLU.gluUnProject(tmpX,
                    tmpY,
                    tmpZ,
                    mViewMatrix,
                    0,
                    mProjectionMatrix,
                    0,
                    latestScreenSize,
                    0,
                    dst,
                    0
            );

            // Only divide by a non-zero w component
            if(dst[3] != 0){
                dst[0] /= dst[3];
                dst[1] /= dst[3];
                dst[2] /= dst[3];
            }
            // Now we got the coordinates as a vector
            Vector3 touchVec = new Vector3(dst[0], dst[1], dst[2]);

            // Create list of matches
            ArrayList<ArLabel> ar = new ArrayList<ArLabel>();
            for (ArLabel arObject : mArLabelList) {
                // Get the vector, the current marker would appear at
                Vector3 checkVec = arObject.getPosition();

                // Get the absolute value/length of the two vectors
                float touchVecAbs = touchVec.length();
                // A zero-length vector yields NaN here; acos(NaN) is NaN, which fails the test and
                // drops the label.
                float clickVecAbs = checkVec.length();

                // Now the scalar of the two vectors
                float scalar = touchVec.x * checkVec.x + touchVec.y * checkVec.y + touchVec.z * checkVec.z;

                // The cosine angle between the two vectors
                float cosinus = scalar / (touchVecAbs * clickVecAbs);

                // The angle in degrees
                double angle = Math.acos(cosinus) * 57.29578f;

                if (angle < 20) {
                    ar.add(arObject);
                }
            }

            if (ar.size() > 0) {
                mActivity.returnResults(ar);
                this.mGlSurfaceView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        }

        // Returns false so the event carries on to other handlers.
        return false;
    }
}
