/*
 * Decides for WebViewFragment which links stay inside the WebView. When the fragment limits
 * navigation to one domain, only https URLs on its allowedHost load in place, and all others are
 * handed to an external app.
 */
package app.timetable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOpeningWebViewClient extends WebViewClient {

    private WebViewFragment fragment;

    UrlOpeningWebViewClient(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean result = false;

        // When sameDomainOnly is false, result stays false and the WebView loads every URL itself.
        if (this.fragment.sameDomainOnly) {
            // Parse the url into a Uri object
            Uri uri = Uri.parse(url);
            // With allowedHost null, every URL fails this test and goes external.
            if (this.fragment.allowedHost != null && "https".equals(uri.getScheme())
                    && this.fragment.allowedHost.equals(uri.getHost())) {
                // host domain, just load url
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    this.fragment.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // no activity can handle the url
                }
                // True is returned even when no activity handled the intent, so the WebView never
                // loads that URL itself.
                result = true;
            }
        }
        return (result);
    }

}
