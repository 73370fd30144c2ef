/*
 * Scans barcodes with a data capture library. A DataCaptureContext feeds camera frames to a
 * BarcodeCapture, whose overlay sits in a DataCaptureView inside the layout's container. On a
 * scan, the capture is disabled, the torch is turned off, and the mapped BarcodeFormat and data
 * are posted to the UI thread, where handleBarcode passes them to the inherited onBarcodeScanned.
 * The disabled capture is remembered so that onResume leaves it off until openLink re-enables it.
 * loadEntity rebuilds the enabled symbologies from the entity's acceptedBarcodeFormats property
 * and may post a close timeout, which onReload and onPause cancel.
 */
package it.galrivex.mobile.fragment.scanner;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.CameraSettings;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.ui.DataCaptureView;

import it.galrivex.mobile.activity.GalrivexActivity;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.databinding.annotation.Navigation;
import it.galrivex.mobile.fragment.BarcodeScanFragment;

import app.res.ViewIds;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.SecurePreferences;

import javax.inject.Inject;

@Navigation.Factory(parentDatabindingEnabled = true, value = "nativeBarcode")
public class NativeBarcodeFragment extends ScannerBaseFragment implements DecoratedBarcodeView.TorchListener, BarcodeCaptureListener {

    @Inject
    AppBuildConfig buildConfig;

    @Inject
    protected DialogBuilder dialogBuilder;


    @Inject
    SecurePreferences sharedPreferences;

    /**
     * Runs timeoutRunnable once closeTimeMillis has elapsed after a load.
     */
    public Handler handler;

    public FloatingActionButton torchButton;
    /**
     * Null when the device has no default camera.
     */
    public Camera camera;
    public BarcodeCapture barcodeCapture;
    public DataCaptureContext dataCaptureContext;
    /**
     * Replaced with a fresh instance by loadEntity whenever the entity has properties. The capture
     * built in createContentView takes the instance current at that time.
     */
    public BarcodeCaptureSettings captureSettings;
    public Runnable timeoutRunnable;
    /**
     * Set when navigation starts for this fragment's own action.
     */
    public boolean pendingResult;
    /**
     * Holds the capture that a scan disabled, or null when no scan is waiting for a new link.
     */
    public BarcodeCapture disabledCapture;

    /**
     * Handler() binds to the constructing thread's Looper, so timeout callbacks run on that
     * thread. The camera fetched here is fetched again in createContentView. The close timeout
     * leaves the screen as the host's back handling does.
     */
    public NativeBarcodeFragment() {
        this.camera = Camera.getDefaultCamera();
        this.captureSettings = new BarcodeCaptureSettings();
        this.handler = new Handler();
        this.timeoutRunnable = () -> NativeBarcodeFragment.this.dataBindingContext.getContext().onBackPressed();
    }

    @Override
    public void onNavigationStarted(SirenLinkLike action, String entityString) {
        super.onNavigationStarted(action, entityString);
        SirenLinkLike expectedAction = this.getAction();
        // action must be non-null, since equals is called on it.
        if (action.equals(expectedAction)) {
            this.pendingResult = true;
        }
    }

    @Override
    public void onTorchOn() {
        this.torchButton.setImageResource(ViewIds.torchOnIcon);
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // Scanning is stopped while new content loads.
        this.barcodeCapture.setEnabled(false);
    }

    @Override
    public void onReload() {
        super.onReload();
        this.barcodeCapture.setEnabled(false);
        // Any pending close timeout is cancelled so it cannot fire during the reload.
        this.handler.removeCallbacks(this.timeoutRunnable);
    }

    @Override
    public void openLink(String href) {
        // Re-enables the scan-disabled capture before the inherited link handling runs. Clearing
        // the field lets onResume enable capture again.
        if (this.disabledCapture != null) {
            this.disabledCapture.setEnabled(true);
            this.disabledCapture = null;
        }
        super.openLink(href);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIdsPrimary.nativeBarcodeLayout, container, false);
        ViewGroup cameraPreviewContainer = (FrameLayout) rootView.findViewById(ResourceIds.scannerContainer);

        this.torchButton = rootView.findViewById(ResourceIds.nativeTorchButton);
        this.torchButton.setOnClickListener(new BarcodeScanFragment.TorchToggleListener(this, false));
        this.onTorchToggled(false);

        // Must follow the torchButton lookup, because it shows and animates that button.
        this.setScanViewVisible(true);
        // The context is created once and reused when the view is created again.
        if (this.dataCaptureContext == null) {
            this.dataCaptureContext = DataCaptureContext.forLicenseKey("YOUR_BELRITRA_LICENSE_KEY");
        }
        // A new BarcodeCapture is bound to the context on every view creation, using the current
        // captureSettings.
        this.barcodeCapture = BarcodeCapture.forDataCaptureContext(this.dataCaptureContext, this.captureSettings);
        this.barcodeCapture.addListener(this);

        // Set the camera's settings as recommended to optimize the camera for scanning.
        CameraSettings cameraSettings = BarcodeCapture.createRecommendedCameraSettings();
        this.camera = Camera.getDefaultCamera();
        if (this.camera != null) {
            this.camera.applySettings(cameraSettings);
        }

        this.dataCaptureContext.setFrameSource(this.camera);
        if (this.camera != null) {
            this.camera.switchToDesiredState(FrameSourceState.ON);
        }

        // The DataCaptureView shows the camera preview and is connected to the DataCaptureContext.
        DataCaptureView dataCaptureView = DataCaptureView.newInstance(rootView.getContext(), this.dataCaptureContext);

        // Add a barcode capture overlay to the DataCaptureView, without scan area guides.
        BarcodeCaptureOverlay overlay = BarcodeCaptureOverlay.newInstance(this.barcodeCapture, dataCaptureView);
        overlay.setShouldShowScanAreaGuides(false);
        dataCaptureView.addOverlay(overlay);
        // Hides the library logo in the preview.
        dataCaptureView.setProperty("logoHidden", Boolean.TRUE);
        cameraPreviewContainer.addView(dataCaptureView);

        return rootView;
    }

    @Override
    public void onError(SirenLinkLike action, Exception exception) {
        super.onError(action, exception);
        // After an error, the camera and capture are switched back on, just as when permission is
        // granted.
        this.onCameraPermissionGranted();
    }

    @Override
    public void onTorchToggled(boolean toggled) {
        if (toggled) {
            this.onTorchOn();
        } else {
            this.onTorchOff();
        }

        // Null when the device has no default camera.
        if (this.camera != null) {
            this.camera.setDesiredTorchState(toggled ? TorchState.ON : TorchState.OFF);
        }
    }

    @Override
    public void onObservationStarted(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onObservationStopped(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onBarcodeScanned(BarcodeCapture capture, BarcodeCaptureSession session, FrameData frameData) {
        // Scanning stays disabled until the next link is opened.
        this.disabledCapture = capture;
        capture.setEnabled(false);

        // The newly recognized barcode of this session supplies both the data and the symbology
        // name.
        Barcode barcode = session.getNewlyRecognizedBarcode();
        String code = barcode.getData();
        String format = barcode.getSymbology().name();
        // CODE39 maps to CODE_39 and QR maps to QR_CODE. Any other name, such as EAN8 or CODE128,
        // falls back to EAN_13.
        BarcodeFormat barcodeFormat = BarcodeFormat.EAN_13;
        if (format != null && format.equals("CODE39")) {
            barcodeFormat = BarcodeFormat.CODE_39;
        } else if (format != null && format.equals("QR")) {
            barcodeFormat = BarcodeFormat.QR_CODE;
        }
        // The torch goes off once a code has been read.
        this.camera.setDesiredTorchState(TorchState.OFF);
        BarcodeFormat finalBarcodeFormat = barcodeFormat;
        // The result reaches the UI thread through the activity. With no activity attached it is
        // dropped, while capture stays disabled.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> NativeBarcodeFragment.this.postBarcodeResult(finalBarcodeFormat, code));
        }

        Log.d("tag", "SCANNED!!: getData(): " + barcode.getData() + " - getSymbology().name(): " + barcode.getSymbology().name());
    }

    @Override
    public void onSessionUpdated(BarcodeCapture capture, BarcodeCaptureSession session, FrameData frameData) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps capture off once the fragment is destroyed.
        this.barcodeCapture.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Capture and camera are stopped only when a camera exists.
        if (this.camera != null) {
            this.barcodeCapture.setEnabled(false);
            this.camera.switchToDesiredState(FrameSourceState.OFF);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns the torch off and sets the button icon to match.
        this.onTorchToggled(false);
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.barcodeCapture.setEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 42 is handled; results for other codes are ignored.
        if (requestCode == 42) {
            // An empty grantResults array counts as denied. 0 is
            // PackageManager.PERMISSION_GRANTED.
            boolean cameraPermissionGranted = grantResults.length > 0 && grantResults[0] == 0;
            if (cameraPermissionGranted) {
                this.onCameraPermissionGranted();
            } else {
                // If permission is denied, the host activity's back action leaves the scanner.
                BaseSirenActivity activity = (GalrivexActivity) this.getHostActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables capture unless a scan disabled it; openLink re-enables it in that case.
        if (this.disabledCapture == null) {
            this.barcodeCapture.setEnabled(true);
        }
    }

    @Override
    public void onTorchOff() {
        this.torchButton.setImageResource(ViewIds.torchOffIcon);
    }

    @Override
    public void onCameraPermissionGranted() {
        // Without a camera, nothing is enabled.
        if (this.camera != null) {
            this.barcodeCapture.setEnabled(true);
            this.camera.switchToDesiredState(FrameSourceState.ON);
        }
    }

    /**
     * The single path by which scan results reach the inherited onBarcodeScanned.
     */
    public void handleBarcode(BarcodeFormat format, String value) {
        Log.d("tag", "handleBarcodeAcquisition: " + value + " - " + format);
        this.onBarcodeScanned(format, value);
    }

    @Override
    public void loadEntity(SirenLinkLike action, SirenEntity entity) {
        super.loadEntity(action, entity);
        // A null entity skips both the symbology update and the close timeout.
        if (entity == null) {
            return;
        }
        // Without properties, only the symbology update is skipped; the close timeout is still
        // posted.
        if (entity.getProperties() != null) {
            // Enable the symbologies matching the accepted barcode formats of the entity.
            String acceptedBarcodeFormats = entity.getProperties().get("acceptedBarcodeFormats");
            // Each update starts from a fresh settings object and then sets all seven symbologies
            // explicitly.
            this.captureSettings = new BarcodeCaptureSettings();
            if (!StringUtils.isBlank(acceptedBarcodeFormats)) {
                // "QR_CODE" enables only QR. "BARCODE" enables the other six and turns QR off. Any
                // other non-blank value, such as "ALL", enables all seven, as a blank or null
                // value does.
                switch (acceptedBarcodeFormats) {
                    case "BARCODE": {
                        this.captureSettings.enableSymbology(Symbology.QR, false);
                        this.captureSettings.enableSymbology(Symbology.EAN8, true);
                        this.captureSettings.enableSymbology(Symbology.UPCE, true);
                        this.captureSettings.enableSymbology(Symbology.EAN13_UPCA, true);
                        this.captureSettings.enableSymbology(Symbology.DATA_MATRIX, true);
                        this.captureSettings.enableSymbology(Symbology.CODE39, true);
                        this.captureSettings.enableSymbology(Symbology.CODE128, true);
                        this.barcodeCapture.applySettings(this.captureSettings);
                        break;
                    }
                    case "QR_CODE": {
                        this.captureSettings.enableSymbology(Symbology.QR, true);
                        this.captureSettings.enableSymbology(Symbology.EAN8, false);
                        this.captureSettings.enableSymbology(Symbology.UPCE, false);
                        this.captureSettings.enableSymbology(Symbology.EAN13_UPCA, false);
                        this.captureSettings.enableSymbology(Symbology.DATA_MATRIX, false);
                        this.captureSettings.enableSymbology(Symbology.CODE39, false);
                        this.captureSettings.enableSymbology(Symbology.CODE128, false);
                        this.barcodeCapture.applySettings(this.captureSettings);
                        break;
                    }
                    default: {
                        this.captureSettings.enableSymbology(Symbology.QR, true);
                        this.captureSettings.enableSymbology(Symbology.EAN8, true);
                        this.captureSettings.enableSymbology(Symbology.UPCE, true);
                        this.captureSettings.enableSymbology(Symbology.EAN13_UPCA, true);
                        this.captureSettings.enableSymbology(Symbology.DATA_MATRIX, true);
                        this.captureSettings.enableSymbology(Symbology.CODE39, true);
                        this.captureSettings.enableSymbology(Symbology.CODE128, true);
                        this.barcodeCapture.applySettings(this.captureSettings);
                        break;
                    }
                }
            } else {
                this.captureSettings.enableSymbology(Symbology.QR, true);
                this.captureSettings.enableSymbology(Symbology.EAN8, true);
                this.captureSettings.enableSymbology(Symbology.UPCE, true);
                this.captureSettings.enableSymbology(Symbology.EAN13_UPCA, true);
                this.captureSettings.enableSymbology(Symbology.DATA_MATRIX, true);
                this.captureSettings.enableSymbology(Symbology.CODE39, true);
                this.captureSettings.enableSymbology(Symbology.CODE128, true);
                this.barcodeCapture.applySettings(this.captureSettings);
            }
        }
        if (this.closeTimeMillis != null) {
            // Posted after the settings are applied; onReload and onPause remove it.
            this.handler.postDelayed(this.timeoutRunnable, this.closeTimeMillis.longValue());
        }
    }

    public final void postBarcodeResult(BarcodeFormat barcodeFormat, String code) {
        // Runs on the UI thread, through the runOnUiThread call in the capture callback.
        this.handleBarcode(barcodeFormat, code);
    }

    public void setScanViewVisible(boolean visible) {
        if (visible) {
            this.torchButton.setVisibility(View.VISIBLE);
            // Same slide-in as elsewhere: starts 300 px right, moves over 1000 ms after a 900 ms
            // delay, slowing as it arrives.
            this.torchButton.setTranslationX(300.0f);
            this.torchButton.animate().setDuration(1000L).setStartDelay(900L).translationX(0.0f).setInterpolator(new DecelerateInterpolator());
        } else {
            this.torchButton.setVisibility(View.GONE);
        }
    }
}
