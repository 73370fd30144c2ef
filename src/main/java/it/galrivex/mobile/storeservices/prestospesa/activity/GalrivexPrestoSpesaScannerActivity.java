/*
 * Runs the barcode scanner screen for the cart flow, with a fixed set of symbologies and a timeout
 * that closes it on its own. onCreate reads two intent extras: cameraCloseTime sets how many
 * milliseconds pass before the screen cancels itself, and cameraTitle is shown in the toolbar when
 * it is not empty. The timeout is a delayed Handler task that ends the activity with
 * RESULT_CANCELED. onDestroy removes that task, so it cannot run after the activity has gone.
 */
package it.galrivex.mobile.storeservices.prestospesa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Symbology;

import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.accessibility.AccessibilityAnnouncer;
import it.galrivex.mobile.commonassets.util.StringUtils;

public class GalrivexPrestoSpesaScannerActivity extends GalrivexScannerActivity {
    private long closeTime;
    private String cameraTitle;
    private TextView toolbarTitle;
    private Handler mHandler;

    private void setupOverlay(){
        toolbarTitle = (TextView) findViewById(ViewIdRes.toolbar_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupOverlay();

        // A missing extra and an explicit 0 both become 15000 ms. The cart fragment sends 0 when
        // the entity has no cameraCloseTime property, so the scanner then stays open for 15
        // seconds.
        closeTime = getIntent().getLongExtra("cameraCloseTime", 15000);
        if(closeTime==0){
            closeTime = 15000;
        }

        // Close the scanner automatically once the time is up
        mHandler = new Handler();
        mHandler.postDelayed(() -> {
            setResult(RESULT_CANCELED,new Intent());
            finish();
        }, closeTime);

        cameraTitle = getIntent().getStringExtra("cameraTitle");
        if(!StringUtils.isEmpty(cameraTitle)){
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(cameraTitle);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, including the auto-close
        // task, so setResult and finish are not called on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        toolbarTitle.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spoken text is the scanningBarCode entry of the AccessibilityDictionary, and it is
        // repeated each time the scanner comes back to the foreground.
        AccessibilityAnnouncer.announce(this, ComponentProvider.ServiceLocator.from(this).get(AccessibilityDictionary.class).getTexts().getString("scanningBarCode"));
    }

    @Override
    protected BarcodeCaptureSettings createCaptureSettings() {
        // Seven symbologies are enabled: the retail codes EAN-13/UPC-A, EAN-8 and UPC-E, the
        // linear Code 39, Code 128 and Interleaved 2 of 5, and the 2D Data Matrix. QR is switched
        // off explicitly.
        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        settings.enableSymbology(Symbology.EAN13_UPCA, true);
        settings.enableSymbology(Symbology.EAN8, true);
        settings.enableSymbology(Symbology.UPCE, true);
        settings.enableSymbology(Symbology.QR, false);
        settings.enableSymbology(Symbology.DATA_MATRIX, true);
        settings.enableSymbology(Symbology.CODE39, true);
        settings.enableSymbology(Symbology.CODE128, true);
        settings.enableSymbology(Symbology.INTERLEAVED_TWO_OF_FIVE, true);
        return settings;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super or adding items, so no menu entries from the parent
        // activity appear.
        return true;
    }
}
