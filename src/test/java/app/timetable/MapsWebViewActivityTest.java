/*
 * Starts WebViewActivity with url and title extras, and checks that the web view was given the url
 * and the action bar shows the title.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.webview.WebViewActivity;

/** WebViewActivity loads the "url" extra and shows the "title" extra. */
@RunWith(RobolectricTestRunner.class)
public class MapsWebViewActivityTest {

    @Test
    public void loadsUrlAndTitle() {
        final Intent intent = new Intent().putExtra("url", "https://localhost/page.html").putExtra("title", "A page");
        // setup runs the activity through create, start and resume with this intent.
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.webview);
        // Robolectric's web view shadow records the last URL passed to it for loading.
        assertEquals("https://localhost/page.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("A page", activity.getSupportActionBar().getTitle().toString());
    }
}
