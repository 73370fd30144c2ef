/*
 * Runs camera barcode scanning with a torch toggle and a numeric manual-entry field. onCreate
 * reads the app config, builds the capture context from the licence key, attaches the default
 * camera and a capture mode with subclass settings, and adds the preview to the layout before
 * wiring the toolbar and flash button. onResume checks the camera permission (request code 42) and
 * starts scanning, onPause pauses it, and onDestroy detaches the listener and mode. A recognised
 * barcode or a submitted query both reach onCodeScanned, while back navigation finishes with
 * RESULT_CANCELED.
 */
package it.galrivex.mobile.appuni.scanner.belritra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.SymbologyDescription;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.commonassets.StyleIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.scanner.BaseScannerActivity;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.SearchCallback;
import it.galrivex.mobile.commonassets.widget.search.SearchQueryTextListener;

import timber.log.Timber;

/**
 * Base Belritra scanner with camera preview, torch toggle and numeric manual entry. Scans and
 * manual entries both end in onCodeScanned. Subclasses choose the symbologies through
 * createCaptureSettings.
 */
public class GalrivexScannerActivity extends BaseScannerActivity implements BarcodeCaptureListener {

    /**
     * These views and the hint are protected so that subclasses can customise them in their hooks.
     */
    protected Toolbar toolbar;
    protected FloatingActionButton flashButton;
    protected Button scanButton;
    /**
     * Created only in onCreateOptionsMenu, so it stays null until the menu is built.
     */
    protected SearchView searchView;
    /**
     * Taken from the queryHintAndroidScan extra; null when the caller did not supply it.
     */
    protected String queryHint;

    private DataCaptureContext dataCaptureContext;
    private BarcodeCapture barcodeCapture;
    /**
     * Null when the device has no default camera, which is why every camera call is guarded.
     */
    private Camera camera;
    private AppConfig belritraConfig;

    /**
     * Needs belritraConfig for the licence key and the content view for the preview container, so
     * onCreate calls it only after both are set.
     */
    private void setupCaptureSession() {
        // Create a DataCaptureContext using the library key.
        dataCaptureContext = DataCaptureContext.builder(
                belritraConfig.getBelritraLicenseKey()).build();

        // Use the default camera and set it as the frame source of the context.
        camera = Camera.getDefaultCamera();
        // Without a camera the context gets no frame source, but the capture mode and view are
        // still built, so the rest of the activity keeps working.
        if (camera != null) {
            // Use the recommended camera settings for the given BarcodeCapture mode.
            camera.applySettings(BarcodeCapture.createRecommendedCameraSettings());
            dataCaptureContext.setFrameSource(camera);
        }

        // The barcode capture settings are provided by the concrete scanner.
        BarcodeCaptureSettings barcodeCaptureSettings = createCaptureSettings();

        // Create the barcode capture mode with the settings from above and listen for its results.
        barcodeCapture = BarcodeCapture.forDataCaptureContext(
                dataCaptureContext, barcodeCaptureSettings);
        // Registers this activity for scan results; onDestroy removes the listener again.
        barcodeCapture.addListener(this);

        // Set up the data capture view that shows the camera preview.
        setupOverlay();
    }

    private void setupOverlay() {
        DataCaptureView dataCaptureView = DataCaptureView.newInstance(this, dataCaptureContext );
        // The Belritra logo is hidden.
        dataCaptureView.setProperty("logoHidden", true);


        // Add a barcode capture overlay to the data capture view to render the location of captured
        // barcodes on top of the video preview.
        BarcodeCaptureOverlay overlay = BarcodeCaptureOverlay.newInstance(
                barcodeCapture, dataCaptureView);

        RectangularViewfinder viewfinder = new RectangularViewfinder();

        // Runs during onCreate, before the toolbar and flash button are looked up, so an override
        // can rely only on scanButton, which is found beforehand.
        onScannerReady();
        overlay.setViewfinder(viewfinder);

        // The layout must contain the barcode_scanner container, or findViewById returns null and
        // addView throws.
        ViewGroup camera = findViewById(ViewIdRes.barcode_scanner);
        camera.addView(dataCaptureView);
    }

    @Override
    public void onObservationStarted(@NonNull BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onObservationStopped(@NonNull BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onSessionUpdated(@NonNull BarcodeCapture barcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession, @NonNull FrameData frameData) {

    }

    /**
     * When toLeft is true, the toolbar slides down from 300 px above and the flash button slides
     * in from 300 px to the right, each over 1000 ms after a 900 ms delay; when false, both are
     * hidden at once without animation.
     */
    protected void setControlsVisible(boolean toLeft) {
        if (toLeft) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTranslationY(-300);
            toolbar.animate()
                    .setDuration(1000)
                    .setStartDelay(900)
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator());

            flashButton.setVisibility(View.VISIBLE);
            flashButton.setTranslationX(300);
            flashButton.animate().setDuration(1000)
                    .setStartDelay(900)
                    .translationX(0)
                    .setInterpolator(new DecelerateInterpolator());
        } else {
            toolbar.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // The empty result with RESULT_CANCELED tells the caller that no code was read. This path
        // is also taken from the toolbar icon and when camera permission is denied.
        Intent result = new Intent();
        setResult(RESULT_CANCELED, result);
        finish();
    }


    @Override
    public void onBarcodeScanned(@NonNull BarcodeCapture barcodeCapture,
                                 @NonNull BarcodeCaptureSession session, @NonNull FrameData data) {
        // Updates that carry no new barcodes are ignored, and when several arrive together only
        // the first is reported.
        if (session.getNewlyRecognizedBarcodes().isEmpty()) return;

        Barcode barcode = session.getNewlyRecognizedBarcodes().get(0);
        // Disabling capture stops the same code from being reported on later frames; only
        // resumeScanning turns it back on.
        barcodeCapture.setEnabled(false);

        String symbology = SymbologyDescription.create(barcode.getSymbology()).getReadableName();

        Timber.d("Scanned: %s (%s)", barcode.getData(), symbology);
        onCodeScanned(barcode.getData(), symbology);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before setupCaptureSession, which needs the licence key.
        belritraConfig = ComponentProvider.ServiceLocator.from(this).get(AppConfig.class);

        queryHint = getIntent().getStringExtra("queryHintAndroidScan");

        // Set before setContentView so that the inflated views use the scanner theme.
        setTheme(StyleIds.GalrivexScannerTheme);

        setContentView(LayoutIds.activity_barcode_scanner_main);

        // Looked up before setupCaptureSession because the onScannerReady hook called inside it
        // may use the button.
        scanButton = findViewById(ViewIdRes.scan_btn);
        // Initialize the Data Capture Context with the library key.
        setupCaptureSession();

        // setting up toolbar
        toolbar = findViewById(ViewIdRes.barcode_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // setSupportActionBar has just run, so getSupportActionBar returns this toolbar's action
        // bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowTitleEnabled(false);

        // the toolbar navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener());

        // we need an instance of our flash button to prepare toggle behaviour.
        flashButton = findViewById(ViewIdRes.barcode_flash_button);
        // The listener's own flashOn starts false whatever its argument, which matches the torch
        // being switched off on the next line.
        flashButton.setOnClickListener(new FlashToggleListener(false));
        // the torch starts switched off.
        setTorchEnabled(false);

        // The controls stay hidden until startScanning animates them in.
        setControlsVisible(false);

        // An unavailable scanner only triggers a notice; the rest of the setup still runs.
        if(!belritraConfig.isScanAvailable()) {
            DeviceCapabilityUtils.notifyScanUnavailable(this);
        }

        AccessibilityDictionary accessibilityDictionary = ComponentProvider.ServiceLocator
                .from(this).get(AccessibilityDictionary.class);
        flashButton.setContentDescription(accessibilityDictionary.getTexts().getText("turnOnFlash"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        NullResultCallback<Void, String> nullCallback = new NullResultCallback<Void, String>();
        SearchView.OnQueryTextListener searchQueryCallback = null;

        searchView = new SearchView(this);

        // the search field accepts numbers only
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

        // A submitted query reaches onCodeScanned through SearchQueryCallback with an empty
        // symbology name.
        searchQueryCallback = new SearchQueryTextListener(searchView, new SearchQueryCallback(this),
                nullCallback, false);


        searchView.setOnQueryTextListener(searchQueryCallback);
        // The item always shows as an action, so the search field sits in the toolbar instead of
        // the overflow menu.
        MenuItem item = menu.add("Search");

        item.setActionView(searchView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Assumes onCreate completed, since barcodeCapture and dataCaptureContext are used without
        // null checks.
        barcodeCapture.removeListener(this);
        dataCaptureContext.removeMode(barcodeCapture);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause turns the camera off, and hiding the controls lets the next
        // startScanning animate them in again.
        pauseScanning();
        super.onPause();
        setControlsVisible(false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions,
                                           final @NonNull int[] grantResults) {
        // 42 matches the request code used in onResume. A grant starts scanning, while a denial or
        // an empty result array finishes the activity as cancelled.
        if (requestCode == 42) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning();
            } else {
                onBackPressed();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // the camera permission is requested if it was not granted yet
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        if (!hasLocationPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 42);
        } else {
            Timber.d("Location Permission acquired.");
            startScanning();
        }
    }

    /**
     * Turns off both result delivery and the camera; resumeScanning reverses both in the same
     * order.
     */
    protected void pauseScanning() {
        barcodeCapture.setEnabled(false);
        if (camera != null) camera.switchToDesiredState(FrameSourceState.OFF, null);
    }

    protected void resumeScanning() {
        barcodeCapture.setEnabled(true);
        if (camera != null) camera.switchToDesiredState(FrameSourceState.ON, null);
    }

    /**
     * Subclasses override this to change what happens after the camera starts, as the QR scanner
     * does to wait for its button.
     */
    protected void startScanning() {
        resumeScanning();

        setControlsVisible(true);

    }

    /**
     * With the torch on, the button shows the flash-off icon, and the reverse; without a camera
     * only the icon changes.
     */
    protected void setTorchEnabled(boolean enabled) {
        if (enabled) {
            if (camera != null) camera.setDesiredTorchState(TorchState.ON);
            flashButton.setImageResource(AppDrawables.ic_flash_off_white);
        } else {
            if (camera != null) camera.setDesiredTorchState(TorchState.OFF);
            flashButton.setImageResource(AppDrawables.ic_flash_on_white);
        }
    }

    /**
     * Empty hook called once from setupOverlay while onCreate is still running.
     */
    protected void onScannerReady() {}

    private class ToolbarBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    private class FlashToggleListener implements View.OnClickListener {

        /**
         * Each click flips this flag, applies it to the torch and switches the description between
         * turnOffFlash and turnOnFlash.
         */
        boolean flashOn = false;

        public FlashToggleListener(boolean flashOn) {
        }

        @Override
        public void onClick(View v) {

            AccessibilityDictionary accessibilityDictionary = ComponentProvider.ServiceLocator
                    .from(GalrivexScannerActivity.this).get(AccessibilityDictionary.class);

            flashOn = !flashOn;
            setTorchEnabled(flashOn);
            flashButton.setContentDescription(accessibilityDictionary.getTexts()
                    .getText(flashOn ? "turnOffFlash" : "turnOnFlash"));
        }
    }

    // search callback that always returns null
    private static class NullResultCallback<R, A> implements SearchCallback<R, A> {
        @Override public R apply(A searchQuery) {
            return null;
        }
    }

    /**
     * Routes a submitted manual query to onCodeScanned with an empty symbology, holding a
     * reference to the activity for as long as the search view keeps this callback.
     */
    private static class SearchQueryCallback implements SearchCallback<Void, String> {

        private final GalrivexScannerActivity activity;

        public SearchQueryCallback(GalrivexScannerActivity activity) {
            this.activity = activity;
        }

        @Override public Void apply(final String searchQuery) {
            activity.onCodeScanned(searchQuery, "");
            return null;
        }
    }


}
