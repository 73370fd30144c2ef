/*
 * Adapts ZXing's CaptureManager for a scanner activity: each public method forwards to the library
 * step of matching name, so callers use them at the matching activity lifecycle points. A decoded
 * code or a close request goes to the CaptureCallback instead of the library's own result
 * handling.
 */
package it.galrivex.mobile.appuni.scanner.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * ZXing's capture manager under the names the scanner activity calls: a decoded code goes to the
 * callback instead of closing the activity.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    public interface CaptureCallback {
        /**
         * Takes the format name first and the decoded text second, the reverse of the order used
         * by BaseScannerActivity.onCodeScanned and handleResult.
         */
        void onBarcodeScanned(String info, String result);

        void onCaptureClosed();
    }

    private final CaptureCallback callback;

    public CaptureManager(Activity activity, CaptureCallback callback, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.callback = callback;
    }

    public void initFromIntent(Intent intent, Bundle savedInstanceState) {
        initializeFromIntent(intent, savedInstanceState);
    }

    public void startDecoding() {
        decode();
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void destroy() {
        onDestroy();
    }

    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        // The superclass is not called here, so the library neither sets the activity result nor
        // finishes; the callback decides what happens.
        callback.onBarcodeScanned(rawResult.getBarcodeFormat().toString(), rawResult.getText());
    }

    @Override
    protected void closeAndFinish() {
        callback.onCaptureClosed();
    }
}
