/*
 * Shows a web page in a WebView, taking an optional action-bar title and the page URL from the
 * launching intent's "title" and "url" extras.
 */
package de.allavan.uptrade.android.fahrinfo.activity.webview;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import de.allavan.uptrade.android.fahrinfo.R;

@Deprecated
public class WebViewActivity extends ActionBarActivity {
	private static final String tag = WebViewActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		WebView webView = (WebView) findViewById(R.id.webview);

		Bundle extras = getIntent().getExtras();

		// Each key is handled on its own, so with no extras or neither key the view stays blank
		// and the default title is kept.
		if (extras != null && !extras.isEmpty()) {
			if (extras.containsKey("title")) {
				getSupportActionBar().setTitle(extras.getString("title"));
			}
			if (extras.containsKey("url")) {
				webView.loadUrl(extras.getString("url"));
			}
		}
	}
}
