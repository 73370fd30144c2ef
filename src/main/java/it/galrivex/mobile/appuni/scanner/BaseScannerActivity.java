package it.galrivex.mobile.appuni.scanner;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Symbology;

/**
 * Base of the scanner activities: a scanned or typed code goes back to the caller in the
 * "SCAN_RESULT" extra (its format in "SCAN_RESULT_FORMAT") with RESULT_OK, and the scanner closes.
 */
public abstract class BaseScannerActivity extends AppCompatActivity {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    protected void onCodeScanned(String code, String symbology) {
        Intent result = new Intent();
        result.putExtra(SCAN_RESULT, code);
        result.putExtra(SCAN_RESULT_FORMAT, symbology);
        setResult(RESULT_OK, result);
        finish();
    }

    protected void handleResult(String result, String info) {
        onCodeScanned(result, info);
    }

    /** The symbologies read by a scanner that names none: every one the app knows. */
    protected BarcodeCaptureSettings createCaptureSettings() {
        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        for (Symbology symbology : Symbology.values()) {
            settings.enableSymbology(symbology, true);
        }
        return settings;
    }
}
