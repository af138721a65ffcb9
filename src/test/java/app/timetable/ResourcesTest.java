/*
 * Checks the main screen's start-up resource step against a StandInServer that serves a fresh
 * temporary copy of the data and resource folders. Each test points the settings at the server,
 * builds MainTabActivity, and clicks through the dialogs the step shows. It then checks
 * ResourceManager, the blob files under the app's objects folder, the notifications and the point
 * database. Background AsyncTasks queue on a paused executor, so after each click a test must call
 * settle(), which alternates main-looper idling with draining that executor. setUp prepares the
 * copy and the system properties, and tearDown destroys every activity built, stops the server and
 * restores the default executor.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Offline resources: the start-up step checks the manifest of the stand-in's resource server
 * and downloads the bundle into the app's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Queued AsyncTask work waits here until runAll is called; setUp installs it and settle()
     * drains it.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    /**
     * A temporary folder holding the data and resources copies. Its path goes into standin.dir,
     * and manifest() and the imprint edit read and write the same files.
     */
    private File bundle;
    /**
     * Stays null until startServer; the offline and server-down tests start it only partway
     * through, so tearDown checks for null.
     */
    private StandInServer server;
    /**
     * Every controller built by start() or the notification test is recorded so tearDown can take
     * it down.
     */
    private final List<ActivityController<MainTabActivity>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Set only once per JVM: a trust store already given on the command line or by an earlier
        // test is left as it is. The store lets HTTPS connections accept the server's certificate.
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", StandInServer.trustStore().getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.PASSWORD);
        }
        // a copy of the stand-in's data and bundle, so a test can change a resource
        bundle = Files.createTempDirectory("standin").toFile();
        // The temporary folder is new for each test, so Files.copy meets no existing targets, and
        // an edited resource cannot leak into the next test.
        copy(new File("stubs/server/data"), new File(bundle, "data"));
        copy(new File("stubs/server/resources"), new File(bundle, "resources"));
        System.setProperty("standin.dir", bundle.getPath());
        // the background tasks run when the test lets them, so every step can be followed
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Clears points loaded by an earlier test, so search counts reflect only this test's
        // download.
        PointDatabase.getInstance().reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainTabActivity> controller : activities) {
            controller.pause().stop().destroy();
        }
        // Runs the work queued while the activities are torn down, before the server stops and the
        // executor override is removed.
        settle();
        if (server != null) {
            server.stop();
        }
        // Puts back the default AsyncTask executor, so other test classes do not queue on this
        // one.
        ShadowPausedAsyncTask.reset();
        System.clearProperty("standin.dir");
    }

    @Test
    public void firstStartDownloadsEveryResourceAndFindsStations() throws Exception {
        // Storage starts empty, so the first start must offer the download in a dialog.
        startServer();
        MainTabActivity activity = start();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(text(R.string.LoadingView_manifest_download_title), shadowOf(ask).getTitle().toString());
        // Only the size suffix is checked, because the number depends on the bundle's contents.
        assertTrue(shadowOf(ask).getMessage().toString().contains(" MB)"));
        // The positive button starts the download, and settle() then runs it and every follow-up
        // task to the end.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        ResourceManager resources = ResourceManager.getInstance();
        assertTrue(resources.isUpToDate());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject manifest = manifest();
        // Every resource named in the manifest must be stored with content matching its sha1;
        // "maps/network" is the one name expected not to be stored.
        for (String name : manifest.keySet()) {
            ResourceEntry entry = resources.getEntry(name);
            boolean stored = resources.getFileStorage().hasContent(resources.resolveEntryFile(entry, false), entry.sha1);
            // the map plan is optional: the maps tab loads it when asked
            assertEquals(name, !"maps/network".equals(name), stored);
        }
        assertTrue(resources.isResourceAvailable("impress"));
        // an icon is drawn at its own size, not scaled up from 1 dpi
        Bitmap logo = resources.getBitmap("icons/overview/hvv");
        // BitmapDrawable scales its intrinsic width by the display density over the bitmap's
        // density, so equal widths show that the bitmap's density was set to match.
        assertEquals(logo.getWidth(), new BitmapDrawable(activity.getResources(), logo).getIntrinsicWidth());
        assertNotNull(resources.getAdjustments("vba"));
        assertNotNull(resources.getAdjustments("hst"));

        // Two points share the name, one per region. The regions are sorted before comparing
        // because the cursor order is not part of the check.
        Cursor cursor = PointDatabase.getInstance().searchPoints("Marktplatz");
        assertEquals(2, cursor.getCount());
        List<String> regions = new ArrayList<>();
        while (cursor.moveToNext()) {
            assertEquals("Marktplatz", cursor.getString(cursor.getColumnIndex("name")));
            regions.add(cursor.getString(cursor.getColumnIndex("region")));
        }
        cursor.close();
        Collections.sort(regions);
        assertEquals("[Ostdorf, Seestadt]", regions.toString());
        assertEquals(2, PointDatabase.getInstance().getLinesForPoint(2).size());
        assertNotNull(activity);
    }

    @Test
    public void unchangedManifestKeepsTheCacheAndAChangedResourceIsFetchedAgain() throws Exception {
        startServer();
        start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ResourceManager resources = ResourceManager.getInstance();
        // The revision and the file times from the first download are the baseline for the later
        // starts.
        String revision = resources.getManifestVersion();
        Map<String, Long> stamps = objectStamps();
        // File modification times can have one-second resolution, so waiting more than a second
        // makes any rewrite of a blob show up as a changed time.
        Thread.sleep(1100);

        // a second start: nothing new on the server, nothing asked, nothing fetched
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog was captured just before this start, so assertSame proves that no new
        // dialog was shown.
        start();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(resources.isUpToDate());
        assertEquals(revision, resources.getManifestVersion());
        assertEquals(stamps, objectStamps());

        // the imprint changes on the server: only it is fetched again
        String oldImpress = resources.getEntry("impress").sha1;
        // Appending changes the file's bytes, so a manifest built from it gives the imprint a new
        // sha1.
        Files.write(new File(bundle, "resources/impress.html").toPath(),
                "<p>Changed imprint</p>".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // No dialog is clicked here: the changed resource is fetched by the start-up step on its
        // own.
        start();
        assertTrue(resources.isUpToDate());
        ResourceEntry impress = resources.getEntry("impress");
        assertFalse(oldImpress.equals(impress.sha1));
        // manifest() builds from the same edited file, so its sha1 must equal the one the app
        // stored.
        assertEquals(manifest().getAsJsonObject("impress").get("sha1").getAsString(), impress.sha1);
        assertTrue(resources.readResourceText("impress").contains("Changed imprint"));
        Map<String, Long> now = objectStamps();
        // Exactly one blob is added. The old imprint blob is kept beside the new one, and the new
        // sha1's blob was not there before.
        assertEquals(stamps.size() + 1, now.size());
        assertFalse(stamps.containsKey(objectOf(impress.sha1)));
        // With the new blob removed, every other path and time must match the baseline, so nothing
        // else was rewritten or deleted.
        now.remove(objectOf(impress.sha1));
        assertEquals(stamps, now);
    }

    @Test
    public void offlineShowsTheDialogAndRetrySucceedsOnceTheServerIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored before the retry.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the step report no connection. No server is running
        // yet, and no manifest may be loaded.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        start();

        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals(text(R.string.LoadingView_manifest_noonlineconnection_title), shadowOf(offline).getTitle().toString());
        assertFalse(ResourceManager.getInstance().hasManifest());

        // back online with the server up: retry downloads everything
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        startServer();
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(offline.isShowing());
        assertTrue(ResourceManager.getInstance().isUpToDate());
        // A search for another station shows that the point data was loaded by the retry.
        Cursor cursor = PointDatabase.getInstance().searchPoints("Hafen");
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void serverDownEndsWithTheNoManifestDialogAndRetryLoads() throws Exception {
        // a port where no server listens
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        pointAt("localhost:" + socket.getLocalPort(), "http://localhost:" + socket.getLocalPort());
        start();
        // The download offer still appears and is accepted. The failed manifest request then ends
        // in the no-manifest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(text(R.string.dialog_nomanifest_title), shadowOf(error).getTitle().toString());
        // startServer listens on new ports and points the settings at them, so the retry uses the
        // new address.
        startServer();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ResourceManager.getInstance().isUpToDate());
    }

    @Test
    public void cancelEndsTheStepWithoutDownloading() throws Exception {
        startServer();
        start();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels. No new dialog follows, and no manifest or objects folder
        // may appear.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ResourceManager.getInstance().hasManifest());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "objects").exists());
    }

    @Test
    public void leavingDuringTheDownloadShowsItsProgressAsANotification() throws Exception {
        startServer();
        // Built here rather than through start(), which would settle() and run the whole download
        // before the activity could be left.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activities.add(controller);
        MainTabActivity host = controller.get();
        settle();
        // The offer's positive button is clicked, but only the main looper is idled, so the
        // download task stays queued in the paused executor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the app is left while the download runs
        controller.pause().stop();
        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(R.id.notif_manifest_load_progress).contentIntent);
        // The download now runs. Its progress notification must be gone, and a finished
        // notification must be posted.
        settle();
        assertTrue(ResourceManager.getInstance().isUpToDate());
        assertEquals(null, shadowOf(notifications).getNotification(R.id.notif_manifest_load_progress));
        assertNotNull(shadowOf(notifications).getNotification(R.id.notif_manifest_load_finished));
    }

    // ---------------------------------------------------------------------------------------------

    private void startServer() throws Exception {
        // Both ports are passed as zero, and the ports actually used are read back. The resource
        // host is host:port with no scheme, while the server URL is an http URL.
        server = StandInServer.start(0, 0);
        pointAt("localhost:" + server.httpsPort(), "http://localhost:" + server.httpPort());
    }

    /**
     * Replaces both lists in the shared SettingsStore with one entry each, and calls notifyChanged
     * only after both are in place.
     */
    private static void pointAt(String resourceHost, String serverUrl) {
        SettingsStore settings = SettingsStore.getInstance();
        settings.values.put("ResourceHosts", Collections.singletonList(resourceHost));
        settings.values.put("ServerURLs", Collections.singletonList(serverUrl));
        settings.notifyChanged();
    }

    /** starts the main screen and runs its start-up steps as far as they go */
    private MainTabActivity start() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activities.add(controller);
        settle();
        return controller.get();
    }

    /** runs the main looper and the background tasks until neither has work left */
    private void settle() {
        // A finished task can post to the main looper, and the looper can queue new tasks. The
        // loop therefore repeats until an idle pass is followed by a runAll that ran nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /**
     * Builds the manifest with the server's own ResourceHandler over the copied files, so it
     * reflects the test's edits. It returns the "resources" object, keyed by resource name.
     */
    private JsonObject manifest() throws Exception {
        return JsonParser.parseString(new String(new standin.ResourceHandler(new File(bundle, "resources"),
                new File(bundle, "data/network.txt")).manifest(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("resources");
    }

    /**
     * Splits the hash into a two-character folder and the rest as the file name, for example
     * "ab12cd" becomes "ab/12cd.blob", matching the keys of objectStamps.
     */
    private static String objectOf(String sha1) {
        return sha1.substring(0, 2) + "/" + sha1.substring(2) + ".blob";
    }

    /**
     * Maps each blob's path relative to the objects folder to its modification time. Files.walk
     * throws if the folder does not exist, so call this only after a download.
     */
    private static Map<String, Long> objectStamps() throws Exception {
        Map<String, Long> stamps = new HashMap<>();
        Path objects = new File(RuntimeEnvironment.getApplication().getFilesDir(), "objects").toPath();
        try (Stream<Path> files = Files.walk(objects)) {
            files.filter(p -> p.toString().endsWith(".blob"))
                    .forEach(p -> stamps.put(objects.relativize(p).toString(), p.toFile().lastModified()));
        }
        return stamps;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void copy(File from, File to) throws Exception {
        Path source = from.toPath();
        // Files.walk visits a folder before its contents, so every target folder exists before
        // files are copied into it. Without REPLACE_EXISTING, any existing target file makes the
        // copy throw.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }
}
