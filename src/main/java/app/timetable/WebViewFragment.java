/*
 * Shows one piece of content in a WebView set up from the fragment arguments: an image by path, an
 * image or a file from the ResourceManager cache, or a URL, tried in that order until one loads.
 * Loading a URL records its host in allowedHost, which UrlOpeningWebViewClient uses to keep https
 * links on that host inside the view when sameDomainOnly is set. WebView history survives view
 * destruction through webViewState and recreation through the saved instance state, and restored
 * history replaces fresh loading. While resumed, the fragment listens for host options and uses
 * option 1 to step back in history.
 */
package app.timetable;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.allavan.uptrade.android.fahrinfo.R;

public class WebViewFragment extends TimetableFragment implements OptionListener {
    final static String TAG = WebViewFragment.class.getSimpleName();

    public static final String ARG_IMAGE_PATH = WebViewFragment.class
            .getName() + ".IMAGEPATH";
    private static String ARG_RES_PATH_IMAGE = WebViewFragment.class
            .getName() + ".RESPATH_IMAGE";
    public static final String ARG_RES_PATH = WebViewFragment.class
            .getName() + ".RESPATH";
    private static String ARG_URL = WebViewFragment.class.getName() + ".URL";
    public static final String ARG_TITLE = WebViewFragment.class.getName()
            + ".TITLE";
    private static String ARG_ZOOM = WebViewFragment.class.getName() + ".ZOOM";
    private static String ARG_JS = WebViewFragment.class.getName() + ".JS";
    private static String ARG_SAME_DOMAIN = WebViewFragment.class.getName()
            + ".SAMEDOMAIN";

    private WebView webView = null;

    /**
     * Guards the load helpers: true only between onCreateView and onDestroyView, while webView is
     * usable.
     */
    private boolean viewReady = false;

    private final static String STATE_WEBVIEW = WebViewFragment.class.getName()
            + ".WEBVIEW";
    private final static String STATE_DOMAIN = WebViewFragment.class.getName()
            + ".DOMAIN";

    /**
     * Snapshot of the WebView kept in memory after onDestroyView; it is preferred over the saved
     * instance bundle when the view is created again.
     */
    private Bundle webViewState;
    /**
     * Stays null unless a URL was loaded or a value was restored, and with sameDomainOnly set,
     * every link then opens externally.
     */
    String allowedHost = null;
    boolean sameDomainOnly = false;

    public WebViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.allowedHost = savedInstanceState.getString(STATE_DOMAIN);
        }
        // Defaults to true when the argument is absent; the arguments must be set, or this throws
        // NullPointerException.
        this.sameDomainOnly = getArguments().getBoolean(ARG_SAME_DOMAIN, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        webView = (WebView) view.findViewById(R.id.webview);
        // Set before any load call, because loadImageHtml and loadUrl do nothing while it is
        // false.
        viewReady = true;

        Bundle args = getArguments();

        // title
        Object t = args.get(ARG_TITLE);
        String titleText = null;
        if (t != null) {
            if (t instanceof String) {
                titleText = (String) t;
            } else if (t instanceof LocalizedText) {
                titleText = ((LocalizedText) t).getLocalized();
            }
        }
        // A title of any other type, or no title, passes null.
        setTitle(titleText);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // getBoolean defaults to false, so JavaScript stays off unless the flag is given as true.
        if (args.getBoolean(ARG_JS)) {
            settings.setJavaScriptEnabled(true);
        }
        // An explicit zoom argument overrides the default set above and keeps the built-in
        // controls.
        if (args.containsKey(ARG_ZOOM)) {
            settings.setSupportZoom(args.getBoolean(ARG_ZOOM));
            settings.setBuiltInZoomControls(true);
        }

        webView.setWebViewClient(new UrlOpeningWebViewClient(this));

        // The saved bundle is read only when no in-memory snapshot exists, for example after the
        // fragment itself was recreated.
        if (savedInstanceState != null && webViewState == null) {
            webViewState = savedInstanceState.getBundle(STATE_WEBVIEW);
        }

        if (webViewState != null) {
            // Restored history replaces all loading below; allowedHost then comes only from the
            // value restored in onCreate or from an earlier URL load.
            webView.restoreState(webViewState);
        } else {
            // image
            boolean loaded = false;
            if (args.containsKey(ARG_IMAGE_PATH)) {
                // loadImageHtml succeeds whenever the view is ready, so an image path argument
                // wins over the later sources.
                loaded = loadImageHtml(args.getString(ARG_IMAGE_PATH));
            }

            if (!loaded && args.containsKey(ARG_RES_PATH_IMAGE)) {
                loaded = loadImageFile(args.getString(ARG_RES_PATH_IMAGE));
            }

            // filename
            if (!loaded && args.containsKey(ARG_RES_PATH)) {
                loaded = loadResourceFile(args.getString(ARG_RES_PATH));
            }

            // url
            if (!loaded) {
                String url = args.getString(ARG_URL);
                if (url != null) {
                    // The host is taken before loading, so link checks already apply to links on
                    // the first page.
                    this.allowedHost = Uri.parse(url).getHost();
                    loadUrl(url);
                }
            }
        }
        return (view);
    }

    @Override
    public void onResume() {
        super.onResume();
        host.addListener(this);
        webView.onResume();
    }

    @Override
    public void onPause() {
        // The WebView is paused before the listener is removed, the reverse of the order in
        // onResume.
        webView.onPause();
        host.removeListener(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        // State is captured before destroy, because a destroyed WebView can no longer save it.
        webViewState = new Bundle();
        webView.saveState(webViewState);
        webView.destroy();
        // Nulling the view makes onSaveInstanceState fall back to the snapshot taken here.
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webViewState = new Bundle();
            webView.saveState(webViewState);
        }
        // allowedHost is stored only together with WebView state, in the same bundle that onCreate
        // restores it from.
        if (webViewState != null) {
            outState.putBundle(STATE_WEBVIEW, webViewState);
            outState.putString(STATE_DOMAIN, this.allowedHost);
        }
    }

    @Override
    public final boolean onOptionSelected(int id) {
        boolean handled = false;
        // back button
        if (id == 1 && webView != null && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        }
        // False when there is no view or no history, which leaves the option to other listeners.
        return (handled);
    }

    private boolean loadResourceFile(String path) {
        boolean result = false;
        try {
            ResourceEntry entry = ResourceManager.getInstance().getEntry(path);
            // A CacheException from the lookup leaves result false, so the URL fallback still
            // runs.
            result = loadUrl("file://"
                    + ResourceManager.getInstance().getEntryPath(entry));
        } catch (CacheException ex) {
            // resource not available, nothing loaded
        }
        return (result);
    }

    private boolean loadImageFile(String path) {
        boolean result = false;
        try {
            ResourceEntry entry = ResourceManager.getInstance().getEntry(path);
            // The cached file is shown through the same image page as a direct image path.
            result = loadImageHtml("file://"
                    + ResourceManager.getInstance().getEntryPath(entry));
        } catch (CacheException ex) {
            // resource not available, nothing loaded
        }
        return (result);
    }

    private boolean loadImageHtml(String url) {
        boolean result = false;
        if (viewReady) {
            // Replacing quotes and angle brackets with underscores keeps the URL inside the src
            // attribute; e.g. a"b becomes a_b.
            url = url.replace('"', '_').replace('<', '_').replace('>', '_');

            String imgHtml = "<img style=\"width:100%;\" alt=\"\" src=\"" + url
                    + "\"/>";
            String body = "<body style=\"background:#fff; margin:0; padding:0;\">"
                    + imgHtml + "</body>";
            // The image fills the width of a white page with no margins, and the viewport meta
            // makes the page as wide as the device.
            String html = "<!DOCTYPE html><html style=\"background:#fff; margin:0; padding:0;\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/></head>"
                    + body + "</html>";
            webView.loadDataWithBaseURL("none://", html, "text/html", "utf-8", null);

            result = true;
        }
        return (result);
    }

    private boolean loadUrl(final String url) {
        boolean result = false;
        if (viewReady) {
            webView.loadUrl(url);
            result = true;
        }
        return (result);
    }
}
