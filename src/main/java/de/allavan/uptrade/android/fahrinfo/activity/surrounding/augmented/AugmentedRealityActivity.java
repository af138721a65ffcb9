/*
 * Augmented-reality screen that layers a GL surface drawn by ARRenderer over a camera preview.
 * onCreate wires up the views and renderer and looks up two platform methods by reflection.
 * onResume registers the orientation listener for two sensors, starts GPS and network location
 * updates, initializes the camera view and switches to continuous rendering; onPause undoes these
 * steps. The result stays RESULT_CANCELED until returnResults sends back labels with RESULT_OK and
 * finishes.
 */
package de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.ARRenderer;
import app.timetable.ArLabel;
import app.timetable.ArLocationListener;
import app.timetable.MapsAvailability;
import app.timetable.OrientationSensorListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class AugmentedRealityActivity extends Activity {
    /**
     * Static, so they are shared beyond this instance; they stay unset if the lookup in onCreate
     * fails before reaching them.
     */
    public static Method rotationSetMethod;
    public static Method rotationMethod;
    public static boolean sensorReady;
    public static int sensorType;
    public static int displayMode;
    public static float tilt;
    public static float rotation;
    public static float[] projectionMatrix = new float[16];
    // Our tangible objects we work with.
    private AugmentedRealityGLSurfaceView glSurfaceView;
    private AugmentedRealityCameraView cameraView;
    public ARRenderer renderer;
    private Display display;
    public float[] orientationValues = new float[3];
    public Location location;
    public float[] modelViewMatrix = new float[16];
    // Handlers for incoming events.
    private SensorEventListener sensorListener = new OrientationSensorListener(this);
    private LocationListener locationListener = new ArLocationListener(this);
    private static SensorManager sensorManager;
    private LocationManager locationManager;

    public static Display getDisplayOf(AugmentedRealityActivity activity) {
        return activity.display;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);
        // Leaving by back, or by any path other than returnResults, reports RESULT_CANCELED.
        this.setResult(Activity.RESULT_CANCELED);
        // Any exception here, such as a view of another type or a missing method, is swallowed and
        // leaves the rest of this block's assignments undone.
        try {
            this.glSurfaceView = (AugmentedRealityGLSurfaceView) findViewById(R.id.surfaceview);
            cameraView = (AugmentedRealityCameraView) findViewById(R.id.cameraview);
            renderer = new ARRenderer(this, this.glSurfaceView);
            this.glSurfaceView.setRenderer(this.renderer);
            // The rotation vector sensor fills projectionMatrix through these two methods.
            sensorType = Sensor.TYPE_ROTATION_VECTOR;
            rotationMethod = SensorManager.class.getMethod("getRotationMatrixFromVector", float[].class, float[].class);
            rotationSetMethod = Display.class.getMethod("getRotation");
        } catch (Exception e) {
            // views or renderer could not be set up
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // display is null until the first onResume, so getDisplayOf returns null before then.
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay();
        // Start up the sensors.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The same listener receives both the sensorType sensor and TYPE_ORIENTATION at
        // SENSOR_DELAY_UI rate; unregisterListener in onPause removes it from both.
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(sensorType),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        // GPS and network location
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS and network updates go to one listener, at most every 5000 ms, with no minimum
        // distance.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                5000L, 0.0f, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                5000L, 0.0f, locationListener);
        // Camera preview and openGL rendering
        cameraView.init(this);
        if (glSurfaceView != null) {
            try {
                // Continuous rendering runs only between onResume and onPause, which drops back to
                // RENDERMODE_WHEN_DIRTY.
                this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            } catch (Exception e) {
                // ignored
            }
        }
        glSurfaceView.bringToFront();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.releaseCamera();
        }
        locationManager.removeUpdates(locationListener);
        sensorManager.unregisterListener(sensorListener);
        if (glSurfaceView != null) {
            try {
                this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * labels are sent as a parcelable list under MapsAvailability.arResultKey, and the activity
     * finishes right after setting RESULT_OK.
     */
    public final void returnResults(final ArrayList<ArLabel> labels) {
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra(MapsAvailability.arResultKey, labels);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
