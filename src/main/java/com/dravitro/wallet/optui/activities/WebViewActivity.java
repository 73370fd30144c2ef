/*
 * Shows a web page from the "url" extra inside a WebView, and back presses step through the page
 * history before leaving the screen.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.gui.interfaces.LayoutBinding;
import com.dravitro.wallet.optui.R;

public class WebViewActivity extends AppCompatActivity {

	public class WebViewLayout implements LayoutBinding {

		public RelativeLayout activityWebView;
		public WebView webView;

		@Override
		public void bind() {
			// Must run after setContentView, since it looks the views up in the activity's
			// inflated layout.
			activityWebView = (RelativeLayout) findViewById(R.id.activity_web_view);
			webView = (WebView) findViewById(R.id.web_view);
		}
	}

	public static final String URL_KEY = "url";

	private WebViewLayout layout;

	@Override
	public void onBackPressed() {
		// Relies on layout having been bound in onCreate.
		if (layout.webView.canGoBack()) {
			layout.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		layout = new WebViewLayout();
		layout.bind();

        layout.webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view rather than handing it to
		// another app.
		layout.webView.setWebViewClient(new WebViewClient());

		Bundle extras = getIntent().getExtras();
		String url = null;
		if (extras != null) {
			url = extras.getString(URL_KEY, null);
		}

		// With no extras or no url, nothing is loaded and the view stays blank.
		if (url != null) {
			layout.webView.loadUrl(url);
		}
	}

}
