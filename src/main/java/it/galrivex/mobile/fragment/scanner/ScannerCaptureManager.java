/*
 * Adapts the journeyapps CaptureManager so that results, timeouts and errors go to a
 * ScanResultListener2 instead of ending the activity. A result becomes its format name and text, a
 * timeout becomes two empty strings, and a framework error calls onScanError. resumeDecoding
 * restarts the barcode view after a result.
 */
package it.galrivex.mobile.fragment.scanner;

import android.app.Activity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import com.journeyapps.barcodescanner.BarcodeResult;

public class ScannerCaptureManager extends CaptureManager {
    
    public final ScanResultListener2 listener;
    public final DecoratedBarcodeView barcodeView;
    
    public ScannerCaptureManager(Activity activity, ScanResultListener2 listener, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.listener = listener;
        this.barcodeView = barcodeView;
    }
    
    @Override
    public void returnResult(BarcodeResult result) {
        String formatName = result.getBarcodeFormat().name();
        String barcode = result.getResult().getText();
        this.listener.onBarcodeResult(formatName, barcode);
    }
    
    @Override
    public void displayFrameworkBugMessageAndExit(String message) {
        this.listener.onScanError();
    }
    
    @Override
    public void returnResultTimeout() {
        // Empty strings stand for a timeout; the listener receives them as an ordinary result.
        this.listener.onBarcodeResult("", "");
    }
    
    @Override
    public void closeAndFinish() {
    }

    public void resumeDecoding() {
        this.barcodeView.resume();
    } 
    
    public interface ScanResultListener2 {

        void onScanError();

        void onBarcodeResult(String formatName, String barcode);

    }
    
}
