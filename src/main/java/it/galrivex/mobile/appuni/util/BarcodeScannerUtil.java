package it.galrivex.mobile.appuni.util;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;

import it.galrivex.mobile.appuni.scanner.zxing.GalrivexZXingScannerActivity;
import it.galrivex.mobile.appuni.scanner.zxing.QRCodeZXingScannerActivity;

/**
 * Opens the ZXing scanners for a fragment. The code comes back to the fragment's onActivityResult
 * under IntentIntegrator.REQUEST_CODE (49374), in the "SCAN_RESULT" extra.
 */
public final class BarcodeScannerUtil {

    private BarcodeScannerUtil() {
    }

    /** The barcode scanner, for product and card codes. */
    public static void startScan(Fragment fragment) {
        IntentIntegrator.forSupportFragment(fragment)
                .setCaptureActivity(GalrivexZXingScannerActivity.class)
                .initiateScan();
    }

    /** The QR code scanner. */
    public static void startZxingScanner(Fragment fragment) {
        IntentIntegrator.forSupportFragment(fragment)
                .setCaptureActivity(QRCodeZXingScannerActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .addExtra("qrCodeEnable", true)
                .initiateScan();
    }
}
