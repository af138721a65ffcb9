/*
 * Starts StandInServer, then runs the start test through JUnit so that RobolectricTestRunner
 * builds the Android environment before the test touches any Android class. The test sets up
 * MainTabActivity and lets the main looper and the drawer animation run in simulated time. It then
 * prints the text of the window and of any showing dialog, and draws the window into a PNG. The
 * exit code reports whether the test passed.
 */
package app.timetable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in server on the ports of the app's settings,
 * launches MainTabActivity through the manifest in Robolectric, prints what the screen shows and
 * saves a screenshot of the main screen with the drawer open to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        StandInServer.main(new String[0]);
        // JDK TLS set up before Robolectric adds its own security provider to this JVM
        javax.net.ssl.SSLContext.getDefault().createSSLEngine();
        // Request.method runs only start, and only through JUnit does the RunWith annotation take
        // effect.
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 when the test passed, 1 when it failed or errored; the traces are printed
        // just above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the tasks posted during setup on Robolectric's paused main looper, moving its clock
        // one second on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.drawerLayout.openDrawer(GravityCompat.START);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the window's size as laid out now; drawing into it later captures the
        // state after the drawer has opened.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the drawer slides open as time passes
        for (int i = 0; i < 40; i++) {
            // Each round steps the drawer's settle animation and moves the looper clock 50 ms, so
            // 40 rounds cover 2 seconds.
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ", tab "
                + activity.tabManager.getCurrentTabTag() + ":");
        print(root, "  ");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to " + file.getAbsolutePath());
    }

    /**
     * Prints depth-first, one line per TextView with non-empty text; children get the same indent,
     * so the output is flat. A view that is not VISIBLE hides its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
