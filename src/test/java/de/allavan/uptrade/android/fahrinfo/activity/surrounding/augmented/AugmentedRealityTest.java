package de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.timetable.ARRenderer;
import app.timetable.ArLabel;
import app.timetable.MapsAvailability;
import app.timetable.NetStandIn;
import app.timetable.PointDatabase;
import app.timetable.ResourceManager;
import app.timetable.SurroundingMapFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The AR view of nearby stops: a location and an orientation fed in through Robolectric's
 * location and sensor managers; the renderer draws on a no-op GL.
 */
@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityTest {

    /** A no-op GL: the renderer's matrices are plain Java, only the GL calls do nothing. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

    /**
     * Shadow of the application's SensorManager, used to list the sensors and to send events to
     * the activity's listeners.
     */
    private ShadowSensorManager sensors;
    private Sensor rotationSensor;
    private Sensor orientationSensor;

    /**
     * The sensors are added before any activity is built, so the activity finds them when it looks
     * them up and registers its listeners.
     */
    @Before
    public void setUp() throws Exception {
        preparePoints();
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        rotationSensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(rotationSensor);
        sensors.addSensor(orientationSensor);
    }

    /**
     * The points database of the stand-in's data, as the app gets it: the resource update that
     * the start-up step runs, from the stand-in server.
     */
    private static void preparePoints() throws Exception {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", StandInServer.trustStore().getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.PASSWORD);
        }
        // Cleared first so every test starts from the freshly downloaded data and not from what an
        // earlier test left behind.
        PointDatabase.getInstance().reset();
        NetStandIn.start();
        ResourceManager resources = ResourceManager.getInstance();
        // An AsyncTask only reports FINISHED after its main-thread finishing step has run, so the
        // loop idles the main looper each round for up to 30 s of wall-clock time.
        AsyncTask<?, ?, ?> update = resources.startUpdateTask();
        long end = System.currentTimeMillis() + 30000;
        while (update.getStatus() != AsyncTask.Status.FINISHED) {
            assertTrue("resources downloaded in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A downloaded manifest may be held as temporary; it is applied here so that isUpToDate
        // holds.
        if (resources.hasTemporaryManifest()) {
            resources.applyTemporaryManifest();
        }
        assertTrue(resources.isUpToDate());
    }

    /**
     * A fix with 5 m accuracy, stamped with the current time on both the wall clock and the
     * elapsed-realtime clock, so it reads as a new fix.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void feedLocation(Location location) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the listeners registered with the shadow
        // LocationManager; idle then runs any callbacks they posted to the main looper.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone held upright, camera to the north: a rotation of 90 degrees about the x axis. */
    private void feedOrientationFacingNorth() {
        // sin(π/4) ≈ 0.7071; the quaternion (x, y, z, w) = (sin 45°, 0, 0, cos 45°) is a 90°
        // rotation about the x axis, and both parts equal this value.
        float half = (float) Math.sin(Math.PI / 4);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotationSensor).setValues(new float[] {half, 0f, 0f, half}).build(), rotationSensor);
        // The orientation event carries azimuth 0 (north), pitch −90 and roll 0, and the test
        // below expects tilt to take the pitch unchanged.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientationSensor).setValues(new float[] {0f, -90f, 0f}).build(), orientationSensor);
    }

    @SuppressWarnings("unchecked")
    private static List<ArLabel> labels(ARRenderer renderer) {
        // The renderer's label list is private, so it is read by reflection; the cast is
        // unchecked.
        return (List<ArLabel>) ReflectionHelpers.getField(renderer, "mArLabelList");
    }

    private static String title(ArLabel label) {
        return ReflectionHelpers.getField(label, "title");
    }

    @Test
    public void buildsLabelsOfTheNearestStationsAndATapReturnsThem() {
        ActivityController<AugmentedRealityActivity> controller =
                Robolectric.buildActivity(AugmentedRealityActivity.class).setup();
        AugmentedRealityActivity activity = controller.get();

        // 200 m south of "Bahnhof" (47.6600, 9.1750)
        feedLocation(at(47.6582, 9.1750));
        feedOrientationFacingNorth();

        // the rotation branch filled the matrix: upright, the device's y axis points up (world z)
        assertEquals(1f, AugmentedRealityActivity.projectionMatrix[9], 1e-4f);
        // The tilt is expected to equal the pitch value sent in the orientation event.
        assertEquals(-90f, AugmentedRealityActivity.tilt, 0f);

        // Titles are collected in the renderer's list order, which the assertion expects to run
        // from farthest to nearest.
        List<String> titles = new ArrayList<>();
        for (ArLabel label : labels(activity.renderer)) {
            titles.add(title(label));
        }
        // the stations of the data within 1000 m, farthest first
        assertEquals(Arrays.asList("Marktplatz", "Hafen", "Bahnhof"), titles);

        // draw one frame, then tap where the label of "Bahnhof" is drawn
        ARRenderer renderer = activity.renderer;
        // A 480 × 800 surface sets the renderer's projection; drawing one frame on the no-op GL
        // fills the label positions and the view matrix used below.
        renderer.onSurfaceChanged(GL, 480, 800);
        renderer.onDrawFrame(GL);
        // If no label were titled "Bahnhof", this would stay null and the projection below would
        // throw.
        ArLabel bahnhof = null;
        for (ArLabel label : labels(renderer)) {
            if ("Bahnhof".equals(title(label))) {
                bahnhof = label;
            }
        }
        // gluProject runs the label's world position through the view and projection matrices into
        // the 480 × 800 viewport and returns GL_TRUE on success; window[0] is x, window[1] is y
        // counted from the bottom.
        float[] window = new float[3];
        assertTrue(android.opengl.GLU.gluProject(bahnhof.getPosition().x, bahnhof.getPosition().y,
                bahnhof.getPosition().z, (float[]) ReflectionHelpers.getField(renderer, "mViewMatrix"), 0,
                (float[]) ReflectionHelpers.getField(renderer, "mProjectionMatrix"), 0,
                new int[] {0, 0, 480, 800}, 0, window, 0) == GL10.GL_TRUE);
        float x = window[0];
        // Touch coordinates count y from the top, so for example a window y of 300 becomes a touch
        // y of 500.
        float y = 800 - window[1];
        assertTrue("the label is on the screen", x >= 0 && x <= 480 && y >= 0 && y <= 800);

        View surface = activity.findViewById(de.allavan.uptrade.android.fahrinfo.R.id.surfaceview);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the label's pixel is enough; the activity is expected to finish
        // with a result straight from it.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result intent carries the picked labels as a parcelable list under
        // MapsAvailability.arResultKey.
        ArrayList<ArLabel> tapped = result.getParcelableArrayListExtra(MapsAvailability.arResultKey);
        List<String> tappedTitles = new ArrayList<>();
        for (ArLabel label : tapped) {
            tappedTitles.add(title(label));
        }
        // The tap returns more than one label: both "Bahnhof" and "Marktplatz" are expected in the
        // list.
        assertTrue(tappedTitles.toString(), tappedTitles.contains("Bahnhof"));
        assertTrue(tappedTitles.toString(), tappedTitles.contains("Marktplatz"));
        // "Marktplatz" lies behind "Bahnhof", "Hafen" 300 m to the east
        assertFalse(tappedTitles.contains("Hafen"));
    }

    @Test
    public void leavingWithoutATapReturnsNothing() {
        // The activity is torn down without a location, sensor event or tap.
        ActivityController<AugmentedRealityActivity> controller =
                Robolectric.buildActivity(AugmentedRealityActivity.class).setup();
        controller.pause().stop().destroy();
        // Because the activity never set a result, the result code is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    /** Reached from the nearby map's menu; the stop the view returns is selected on the map. */
    @Test
    public void theMapsMenuStartsTheViewAndTheReturnedStopIsSelected() throws Exception {
        // MainTabActivity is opened on the "surrounding" tab, whose nearby map then starts the AR
        // view.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.createIntent("surrounding", null)).setup().get();
        // The map fragment is a child of the current tab fragment, held in its fragment_container.
        SurroundingMapFragment map = (SurroundingMapFragment) main.tabManager.getCurrentFragment()
                .getChildFragmentManager().findFragmentById(R.id.fragment_container);
        GoogleMap googleMap = ((MapView) map.getView().findViewById(R.id.google_mapview)).getMap();
        // Waits up to 20 s of wall-clock time for the stations to appear as markers, idling the
        // main looper 100 ms and sleeping 20 ms per round.
        for (long end = System.currentTimeMillis() + 20000; googleMap.getMarkers().isEmpty(); Thread.sleep(20)) {
            assertTrue("the stations on the map", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Calls the menu handler directly with a RoboMenuItem; the map responds by starting the AR
        // activity for a result.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.surrounding_ar));
        // Holds both the intent and the request code that receiveResult needs to route the answer
        // back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        AugmentedRealityActivity ar = Robolectric.buildActivity(AugmentedRealityActivity.class, started.intent)
                .setup().get();
        feedLocation(at(47.6582, 9.1750));
        // Returns a copy of every label directly instead of tapping; the location is fed first so
        // the copied list is built from that position.
        ar.returnResults(new ArrayList<>(labels(ar.renderer)));
        // Passes the AR activity's result code and intent to MainTabActivity as a result for the
        // intent it started.
        shadowOf(main).receiveResult(started.intent, shadowOf(ar).getResultCode(), shadowOf(ar).getResultIntent());
        // One second of looper time lets the map act on the returned stop before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("Bahnhof", ((TextView) map.getView().findViewById(R.id.tvTitle)).getText().toString());
    }
}
