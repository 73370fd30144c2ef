/*
 * Runs a camera barcode scan with a ZXing DecoratedBarcodeView driven by a CaptureManager, and
 * passes each result to the inherited handleResult. onCreate builds a scan intent with
 * IntentIntegrator and hands it to the capture manager before decoding starts. The intent asks for
 * QR codes when the "qrCodeEnable" extra is true and for 1D formats otherwise. Each onResume
 * checks the camera permission, then resumes capture and slides the toolbar and flash button in.
 * onPause pauses capture and hides the controls, and onDestroy releases the manager. A numeric
 * search field in the toolbar lets the user type a code instead of scanning it, while back, up and
 * a denied permission all finish with RESULT_CANCELED.
 */
package it.galrivex.mobile.appuni.scanner.zxing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.StyleIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.scanner.BaseScannerActivity;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.widget.search.SearchQueryTextListener;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.SearchCallback;
import timber.log.Timber;

/**
 * An activity that uses the ZXing library to scan for barcodes.
 */

public class GalrivexZXingScannerActivity extends BaseScannerActivity implements DecoratedBarcodeView.TorchListener, CaptureManager.CaptureCallback {
    /**
     * Shared with subclasses; its icon is set only by the torch callbacks, and its spoken label by
     * updateFlashState and onCreate.
     */
    protected FloatingActionButton flashButton;
    protected Toolbar toolbar;

    /**
     * Read once from the intent in onCreate; true limits the integrator to QR codes, and false
     * (also when the extra is absent) limits it to 1D formats.
     */
    private boolean qrCodeEnabled;
    private DecoratedBarcodeView barcodeView;
    /**
     * Created in onCreate after barcodeView is found; onResume, onPause, onSaveInstanceState and
     * onDestroy all call it, so none of them may run before onCreate has built it.
     */
    private CaptureManager captureManager;

    /**
     * Turns a manual entry from the toolbar search field into a result: the typed text goes to
     * handleResult with an empty info string, whereas onBarcodeScanned forwards the scanner's
     * info.
     */
    private static class ScanResultCallback implements SearchCallback<Void, String> {

        private final GalrivexZXingScannerActivity activity;

        ScanResultCallback(GalrivexZXingScannerActivity activity) {
            this.activity = activity;
        }

        @Override
        public Void call(String result) {
            this.activity.handleResult(result, "");
            // The Void type parameter leaves null as the only value to return.
            return null;
        }
    }

    /**
     * Callback that does nothing and always returns null.
     */
    private static class NullResultCallback<R, A> implements SearchCallback<R, A> {

        @Override
        public R call(A result) {
            return null;
        }
    }

    /**
     * Listener class which manages the state of the flash button.
     */
    private class FlashToggleListener implements View.OnClickListener {
        /**
         * The listener's own copy of the torch state; it starts false to match the
         * updateFlashState(false) call in onCreate, and each tap flips it before passing it on.
         */
        boolean flashOn;

        public FlashToggleListener(boolean flashIsEnabled) {
            flashOn = false;
        }

        @Override
        public void onClick(View v) {
            flashOn = !flashOn;
            updateFlashState(flashOn);
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Switches the torch and sets the button's spoken label to the action the next tap performs:
     * "turnOffFlash" while lit, "turnOnFlash" while dark. The icon is not set here; onTorchOn()
     * and onTorchOff() set it.
     */
    protected void updateFlashState(boolean flashIsOn) {
        // The dictionary is looked up through the service locator on every call rather than kept
        // in a field.
        AccessibilityDictionary dictionary = ComponentProvider.ServiceLocator
                .from(this)
                .get(AccessibilityDictionary.class);
        if (flashIsOn) {
            barcodeView.setTorchOn();
            String accessibilityFlash = dictionary.getDictionary().getString("turnOffFlash");
            flashButton.setContentDescription(accessibilityFlash);
        } else {
            barcodeView.setTorchOff();
            String accessibilityFlash = dictionary.getDictionary().getString("turnOnFlash");
            flashButton.setContentDescription(accessibilityFlash);
        }
    }

    @Override
    public void onTorchOn() {
        // While the torch is lit, the button shows the flash-off image, so the icon and the
        // "turnOffFlash" label both describe what the next tap does.
        flashButton.setImageResource(AppDrawables.ic_flash_off_white);
    }

    @Override
    public void onTorchOff() {
        flashButton.setImageResource(AppDrawables.ic_flash_on_white);
    }

    @Override
    public void onCaptureClosed() {
        // ignore
    }

    /**
     * Starts the barcode scanning process
     */
    protected void startScanning() {
        // Only called once camera permission is known to be granted, from onResume or
        // onRequestPermissionsResult.
        captureManager.resume();
        showControls(true);
    }

    /**
     * Shows the user the camera controls for this activity, including the flash toggle and the
     * back button
     *
     * @param showControls - True if controls should be shown, false otherwise.
     */
    protected void showControls(boolean showControls) {
        if (showControls) {
            toolbar.setVisibility(View.VISIBLE);
            // The toolbar starts 300 px above its place and slides down to 0 over 1000 ms after a
            // 900 ms delay, slowing as it lands; the flash button below does the same from 300 px
            // to the right.
            toolbar.setTranslationY(-300);
            toolbar.animate()
                    .setDuration(1000)
                    .setStartDelay(900)
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator());
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setTranslationX(300);
            flashButton.animate()
                    .setDuration(1000)
                    .setStartDelay(900)
                    .translationX(0)
                    .setInterpolator(new DecelerateInterpolator());
        } else {
            // Hiding is immediate, with no animation, so each later show starts again from the
            // offset positions.
            toolbar.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture manager stores its own state here so that initFromIntent in onCreate can
        // restore it from savedInstanceState after recreation.
        captureManager.saveState(outState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrCodeEnabled = getIntent().getBooleanExtra("qrCodeEnable", false);
        // The theme is set before setContentView so the scanner layout is inflated with it.
        setTheme(StyleIds.GalrivexScannerTheme);
        setContentView(LayoutIds.activity_zxing_barcode_scanner_main);

        barcodeView = (DecoratedBarcodeView) findViewById(ViewIdRes.zxing_barcode_scanner);
        // Registers this activity for the torch callbacks that switch the flash icon.
        barcodeView.setTorchListener(this);
        toolbar = (Toolbar) findViewById(ViewIdRes.barcode_toolbar);
        // Making the toolbar the action bar lets the search item from onCreateOptionsMenu appear
        // in it and routes the up arrow to onSupportNavigateUp.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new BackClickListener());
        flashButton = (FloatingActionButton) findViewById(ViewIdRes.barcode_flash_button);
        flashButton.setOnClickListener(new FlashToggleListener(false));
        // Starts with the torch off and the "turnOnFlash" label, matching FlashToggleListener's
        // initial false state.
        updateFlashState(false);
        // Controls stay hidden until startScanning runs after the permission check.
        showControls(false);
        captureManager = new CaptureManager(this, this, barcodeView);
        // Configures the scan integrator for this activity
        IntentIntegrator integrator = new IntentIntegrator(this);
        // The integrator is never launched; it only builds a scan intent naming this activity as
        // the capture activity, and that intent's settings configure the capture manager below.
        integrator.setCaptureActivity(GalrivexZXingScannerActivity.class);

        if (qrCodeEnabled) {
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        } else {
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        }
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        Intent scanIntent = integrator.createScanIntent();
        // Passing savedInstanceState lets state written by saveState take effect; decoding starts
        // only after this setup.
        captureManager.initFromIntent(scanIntent, savedInstanceState);
        captureManager.startDecoding();
        // DeviceCapabilityUtils.apply runs on this activity only when the AppConfig service
        // reports that it is not enabled.
        if (!ComponentProvider.ServiceLocator.from(this).get(AppConfig.class).isEnabled()) {
            DeviceCapabilityUtils.apply(this);
        }
        AccessibilityDictionary dictionary = ComponentProvider.ServiceLocator.from(this)
                .get(AccessibilityDictionary.class);
        String accessibilityFlash = dictionary.getDictionary().getString("turnOnFlash");
        flashButton.setContentDescription(accessibilityFlash);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first; the activity's default handling runs only when the
        // view does not consume the key.
        return (barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        boolean permission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
        if (permission) {
            Timber.d("Location Permission acquired.");
            startScanning();
        } else {
            // Request code 42 ties this request to the check in onRequestPermissionsResult;
            // scanning waits for that answer.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 42);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 42) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and cancels the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Controls are hidden on every pause so that the next resume slides them in again.
        captureManager.pause();
        showControls(false);
    }

    @Override
    public void onBarcodeScanned(String info, String result) {
        // The callback delivers its parameters as (info, result), while handleResult takes them as
        // (result, info), hence the swapped order.
        handleResult(result, info);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call super; every exit routed here (back key, toolbar navigation, up, denied
        // permission) finishes with RESULT_CANCELED and an empty intent.
        Intent result = new Intent();
        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search field accepts only numbers; its listener gets ScanResultCallback, which sends
        // the query to handleResult, and a callback that does nothing.
        final ScanResultCallback successCallback = new ScanResultCallback(this);
        final NullResultCallback<Void, String> noOpCallback = new NullResultCallback<>();
        SearchView searchView = new SearchView(this);
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.setOnQueryTextListener(new SearchQueryTextListener(searchView, successCallback, noOpCallback, false));
        // The item's action view is the search field, which lets the user type a code instead of
        // scanning it.
        MenuItem manualEntry = menu.add("Search");
        manualEntry.setActionView(searchView);
        manualEntry.setShowAsAction(2);
        return super.onCreateOptionsMenu(menu);
    }
}
