/*
 * Scans barcodes through a ScannerCaptureManager that wraps a DecoratedBarcodeView, and hands each
 * result to the inherited onBarcodeScanned. createContentView builds the view, wires the torch
 * button, configures the manager from a scan intent and starts decoding. onCameraPermissionGranted
 * resumes the camera and reveals the button, and onPause pauses the camera and hides the button
 * again. Each decoded result is mapped to a BarcodeFormat and decoding resumes at once; openLink
 * and onTagCancelled restart decoding. When closeTimeMillis is set, loadEntity schedules the
 * host's back action, and onDestroy clears every such pending runnable.
 */
package it.galrivex.mobile.fragment.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.databinding.annotation.Navigation;
import it.galrivex.mobile.fragment.BarcodeScanFragment;

import app.res.ViewIds;
import com.google.zxing.integration.android.IntentIntegrator;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.SecurePreferences;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Navigation.Factory(parentDatabindingEnabled = true, value = "backupBarcode")
public class BackupBarcodeFragment extends BarcodeScanFragment implements DecoratedBarcodeView.TorchListener, ScannerCaptureManager.ScanResultListener2 {

    @Inject
    protected DialogBuilder dialogBuilder;

    @Inject
    SecurePreferences sharedPreferences;

    public FloatingActionButton scanButton;
    public ScannerCaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public Handler handler2;
    public Runnable pendingRunnable;

    public BackupBarcodeFragment() {
        // Handler() binds to the Looper of the constructing thread, so the close timeouts posted
        // by loadEntity run on that thread.
        this.handler2 = new Handler();
    }

    @Override
    public void onTorchOn() {
        this.scanButton.setImageResource(ViewIds.torchOnIcon);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Pauses the camera on reload. In this class the manager's onResume is called only from
        // onCameraPermissionGranted.
        this.captureManager.onPause();
    }

    @Override
    public void openLink(String href) {
        super.openLink(href);
        // Decoding restarts only after the inherited link handling has run.
        this.captureManager.decode();
    }

    @Override
    public void onScanError() {
        Toast.makeText(this.getContext(), "Error while scanning barcode", Toast.LENGTH_LONG).show();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIdsPrimary.backupBarcodeLayout, container, false);
        this.barcodeView = rootView.findViewById(ResourceIds.barcodeScannerView);
        this.barcodeView.setTorchListener(this);

        this.scanButton = rootView.findViewById(ResourceIds.backupTorchButton);
        this.scanButton.setOnClickListener(new BarcodeScanFragment.TorchToggleListener(this, false));
        // Starts with the torch off, which matches the toggle listener created with false.
        this.onTorchToggled(false);

        // The button stays hidden until camera permission is granted.
        this.setScanButtonVisible(false);
        this.captureManager = new ScannerCaptureManager(this.getHostActivity(), this, this.barcodeView);
        List<String> desiredBarcodeFormats = new ArrayList<>();
        // The 1D formats plus QR_CODE, with the beep off and orientation unlocked. The intent
        // only configures the manager.
        desiredBarcodeFormats.addAll(IntentIntegrator.ONE_D_CODE_TYPES);
        desiredBarcodeFormats.add("QR_CODE");
        Intent intent = IntentIntegrator.forSupportFragment(this).setDesiredBarcodeFormats(desiredBarcodeFormats).setBeepEnabled(false).setOrientationLocked(false).createScanIntent();
        // initializeFromIntent runs before decode so the format list, beep and orientation options
        // are in effect for the first scan.
        this.captureManager.initializeFromIntent(intent, savedInstanceState);
        this.captureManager.decode();

        return rootView;
    }


    @Override
    public void onBarcodeResult(String formatName, String barcode) {
        // Any name other than CODE_39 or QR_CODE, including null, falls back to EAN_13. For
        // example, "UPC_A" maps to EAN_13, and so does the empty name sent on a result timeout.
        BarcodeFormat barcodeFormat = BarcodeFormat.EAN_13;
        if (formatName != null && formatName.equals("CODE_39")) {
            barcodeFormat = BarcodeFormat.CODE_39;
        } else if (formatName != null && formatName.equals("QR_CODE")) {
            barcodeFormat = BarcodeFormat.QR_CODE;
        }
        onBarcodeScanned(barcodeFormat, barcode);
        // The barcode view resumes after the result is handed on, so scanning continues with the
        // next code.
        this.captureManager.resumeDecoding();
    }

    @Override
    public void onTagCancelled(String code) {
        super.onTagCancelled(code);
        this.captureManager.decode();
    }

    @Override
    public void onTorchToggled(boolean toggled) {
        if (toggled) {
            this.barcodeView.setTorchOn();
        } else {
            this.barcodeView.setTorchOff();
        }
    }

    @Override
    public void onDestroy() {
        Logger2.log("zz- onDestroy");
        super.onDestroy();
        this.captureManager.onDestroy();
        // Cancels every close timeout posted by loadEntity, not only the latest one.
        this.handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        Logger2.log("zz- onPause");
        super.onPause();
        this.captureManager.onPause();
        this.setScanButtonVisible(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // captureManager is assigned only in createContentView, so state can be saved before it
        // exists.
        if (this.captureManager != null) {
            this.captureManager.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTorchOff() {
        this.scanButton.setImageResource(ViewIds.torchOffIcon);
    }

    @Override
    public void onCameraPermissionGranted() {
        this.captureManager.onResume();
        this.setScanButtonVisible(true);
    }

    public final void onScanTimeout() {
        // Leaves the screen through the activity held by the data binding context.
        this.dataBindingContext.getContext().onBackPressed();
    }

    @Override
    public void loadEntity(SirenLinkLike action, SirenEntity entity) {
        super.loadEntity(action, entity);
        // closeTimeMillis comes from the superclass; when it is null, no timeout is scheduled.
        if (this.closeTimeMillis != null) {
            // Each load posts a new runnable and overwrites the field; onDestroy cancels all of
            // them through the handler.
            this.pendingRunnable = () -> BackupBarcodeFragment.this.onScanTimeout();
            this.handler2.postDelayed(this.pendingRunnable, this.closeTimeMillis.longValue());
        }
    }

    public void setScanButtonVisible(boolean visible) {
        if (visible) {
            this.scanButton.setVisibility(View.VISIBLE);
            // The button starts 300 px to the right and slides into place over 1000 ms after a 900
            // ms delay, slowing as it arrives.
            this.scanButton.setTranslationX(300.0f);
            this.scanButton.animate().setDuration(1000L).setStartDelay(900L).translationX(0.0f).setInterpolator(new DecelerateInterpolator());
        } else {
            this.scanButton.setVisibility(View.GONE);
        }
    }
}
