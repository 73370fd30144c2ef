/*
 * Restricts the base scanner to QR codes, including colour-inverted ones. An optional button text
 * from the intent holds capture paused until the button is pressed. The manual-entry field appears
 * only when a query hint was supplied, and it then takes free text instead of digits. Each resume
 * announces a scanning message for accessibility.
 */
package it.galrivex.mobile.appuni.scanner;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;

import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Symbology;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.accessibility.AccessibilityAnnouncer;
import it.galrivex.mobile.commonassets.util.StringUtils;

public class QRCodeScannerActivity extends GalrivexScannerActivity {

    private String scanButtonText;

    private boolean hasScanButtonText() {
        return !StringUtils.isEmpty(scanButtonText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate builds the capture session and
        // calls onScannerReady, which checks this text; reading it afterwards would leave the
        // button hidden.
        scanButtonText = getIntent().getStringExtra("buttonEnableScan");
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without a hint the base menu is never built, so no search item exists, though returning
        // true still lets the menu show.
        if(queryHint != null) {

            // The base call creates a numeric search view; the settings below then switch it to
            // text input and open it expanded.
            super.onCreateOptionsMenu(menu);

            searchView.setQueryHint(queryHint);
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(false);
            searchView.setIconified(false);
            searchView.clearFocus();
            searchView.requestFocusFromTouch();
            searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityAnnouncer.announce(this,
                ComponentProvider.ServiceLocator.from(this)
                .get(AccessibilityDictionary.class).getTexts().getText("scanningQRCode"));
    }

    @Override
    protected BarcodeCaptureSettings createCaptureSettings() {

        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();

        // Every listed symbology except QR is disabled, so only QR codes produce results.
        settings.enableSymbology(Symbology.EAN13_UPCA, false);
        settings.enableSymbology(Symbology.EAN8, false);
        settings.enableSymbology(Symbology.UPCE, false);
        settings.enableSymbology(Symbology.QR, true);
        settings.enableSymbology(Symbology.DATA_MATRIX, false);
        settings.enableSymbology(Symbology.CODE39, false);
        settings.enableSymbology(Symbology.CODE128, false);
        settings.enableSymbology(Symbology.INTERLEAVED_TWO_OF_FIVE, false);

        settings.getSymbologySettings(Symbology.QR)
                .setColorInvertedEnabled(true);

        return settings;
    }

    @Override
    protected void onScannerReady() {

        // With no button text the button is left as it is and scanning runs without waiting.
        if(hasScanButtonText()) {
            scanButton.setText(scanButtonText);
            scanButton.setVisibility(View.VISIBLE);
            scanButton.setOnClickListener(v -> {
                // Each press re-enables capture and the camera; since a recognised barcode
                // disables capture again, a further scan needs another press.
                resumeScanning();
            });
        }
    }

    @Override
    protected void startScanning() {
        // super turns the camera on and shows the controls; pausing straight afterwards leaves the
        // camera off until the button is pressed.
        super.startScanning();
        // with a scan button the capture waits until the button is pressed
        if(hasScanButtonText()) {
            pauseScanning();
        }
    }

}
