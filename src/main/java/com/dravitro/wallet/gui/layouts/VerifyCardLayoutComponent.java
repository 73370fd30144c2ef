/*
 * Card verification view driven by VerifyCardLogicInterface. The logic asks for a CVV through
 * insertCvv and gets the value back in checkCvv. It loads pages through loadUrl or
 * verifyEnrollmentSuccess and reports failure through verifyEnrollmentFailure. Every page start in
 * the JavaScript-enabled WebView is passed to logic.checkUrl.
 */
package com.dravitro.wallet.gui.layouts;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.InsertCvvDialog;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.VerifyCardViewInterface;
import com.dravitro.wallet.gui.logic.VerifyCardLogicInterface;

public class VerifyCardLayoutComponent extends LayoutComponent implements VerifyCardViewInterface {

	private WebView webView;
	private InsertCvvDialog cvvDialog;

	private VerifyCardLogicInterface logic;

	@Override
	public void bindViews() {
		webView = bind(R.id.wv_verify_card);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_verify_card;
	}

	@Override
	public void insertCvv(CreditCard creditCard) {
		// Each call replaces the stored dialog, and the listener below reads from whichever dialog
		// is stored at that point.
		cvvDialog = new InsertCvvDialog(context, creditCard.getAlias());
		cvvDialog.setListener(new InsertCvvDialog.OnCvvDialogClosedListener() {
			@Override
			public void dispatchCvvDialogClosed() {
				// The CVV is read before dismissing, then handed to the logic.
				String cvv = cvvDialog.getCvv();
				cvvDialog.dismiss();
				logic.checkCvv(cvv);

			}
		});

		cvvDialog.show();
	}

	@Override
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		logic = (VerifyCardLogicInterface) li;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setupViews(DataBundle arguments) {
		//Enable javascript
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The default page-start handling runs only when checkUrl returns false.
				if (!logic.checkUrl(url)) {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
	}

	@Override
	public void verifyEnrollmentFailure(ErrorCode errorCode, String message) {
		// Shows a fixed short toast; neither errorCode nor message changes what is shown.
		Toast.makeText(context, R.string.act_verify_enrollment_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void verifyEnrollmentSuccess(String url) {
		loadUrl(url);
	}
}
