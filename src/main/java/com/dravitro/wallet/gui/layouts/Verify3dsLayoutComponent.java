/*
 * Loads the verification page from the logic's URL in a WebView with JavaScript enabled. On every
 * page start it reports to Verify3dsLogicInterface whether verification has finished.
 */
package com.dravitro.wallet.gui.layouts;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.logic.Verify3dsLogicInterface;

public class Verify3dsLayoutComponent extends LayoutComponent {

	private static final String VERIFICATION_COMPLETE_PATTERN = "/result";

	private WebView webView;

	private Verify3dsLogicInterface logic;

	@Override
	public void bindViews() {
		webView = bind(R.id.wv_verify_3ds);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_verify_3ds;
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		logic = (Verify3dsLogicInterface) li;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setupViews(DataBundle arguments) {
		//Javascript enable
		webView.getSettings().setJavaScriptEnabled(true);

		//Start load the verification page
		webView.loadUrl(logic.getWebUrl());

		// A URL ending in "/result" counts as success. Otherwise, a URL starting with the logic's
		// return URL counts as success, and anything else reports false. With no return URL, every
		// other page reports false. The default handling runs only for false cases, so the logic
		// can receive many false reports before one true.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.endsWith(VERIFICATION_COMPLETE_PATTERN)) {
					logic.verificationCompleted(true);
				} else {
					if (logic.getReturnUrl() == null) {
						logic.verificationCompleted(false);
						super.onPageStarted(view, url, favicon);
					} else {
						if (url.startsWith(logic.getReturnUrl())) {
							logic.verificationCompleted(true);
						} else {
							logic.verificationCompleted(false);
							super.onPageStarted(view, url, favicon);
						}
					}
				}
			}
		});

	}
}
