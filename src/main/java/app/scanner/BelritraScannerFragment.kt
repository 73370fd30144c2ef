/*
 * Runs a Belritra barcode capture inside a navigation fragment and turns each recognized code into
 * a BarcodeFormat plus its text for the base onBarcodeScanned. createContentView builds the
 * capture context, camera, view overlay and symbology settings, and must run before any lifecycle
 * method that touches barcodeCapture. Each scan disables capture and keeps it in pausedCapture.
 * openLink, onResume, onCameraPermissionGranted or onError later turn capture back on. The torch
 * flag lives on the camera and is mirrored by the flash button icon. Pausing switches both torch
 * and camera off, and each scan switches the torch off.
 */
package app.scanner

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.ViewIds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.TorchState
import com.belritra.datacapture.core.ui.DataCaptureView
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.fragment.BarcodeScanFragment
import it.galrivex.mobile.shoppinglist.fragments.HiltBelritraScannerFragment

/**
 * Registers this fragment with the navigation factory under the key "shoppingListBelritraScanner".
 */
@Navigation.Factory(value = ["shoppingListBelritraScanner"], parentDatabindingEnabled = true)
internal class BelritraScannerFragment : HiltBelritraScannerFragment(), DecoratedBarcodeView.TorchListener,
    BarcodeCaptureListener {

    /**
     * Assigned in createContentView; onTorchOn and onTorchOff dereference it, so they must not run
     * before the view exists.
     */
    private lateinit var flashButton: FloatingActionButton

    /**
     * Removed from handler in onReload and onPause so it cannot fire after the screen reloads or
     * pauses.
     */
    private var backPressAction: () -> Unit = { dataBindingContext.getContext().onBackPressed() }

    /**
     * Both are created in createContentView; onBeforeLoad, onReload, onDestroy, onPause and
     * onResume read barcodeCapture and assume that has already happened.
     */
    private lateinit var dataCaptureContext: DataCaptureContext
    private lateinit var barcodeCapture: BarcodeCapture
    /**
     * Holds the capture that onBarcodeScanned disabled, so that openLink re-enables exactly
     * that one. Null means no scan is waiting to be resumed.
     */
    private var pausedCapture: BarcodeCapture? = null
    /**
     * Null when no default camera is available; camera calls here use safe calls, and
     * onCameraPermissionGranted and onDestroyView skip touching capture when it is null.
     */
    private var camera: Camera? = Camera.getDefaultCamera()
    /**
     * Default settings handed to BarcodeCapture when it is created; createContentView then
     * replaces this with the symbology selection and applies that.
     */
    private var captureSettings: BarcodeCaptureSettings = BarcodeCaptureSettings()

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onTorchOn() {
        flashButton.setImageResource(ViewIds.flashOnIcon)
    }

    override fun onBeforeLoad() {
        super.onBeforeLoad()
        // Capture is switched off after the base load step, so no scan is reported while content
        // is being loaded.
        barcodeCapture.isEnabled = false
    }

    override fun onReload() {
        super.onReload()
        barcodeCapture.isEnabled = false
        handler.removeCallbacks(backPressAction)
    }

    /**
     * Re-enables the capture a scan paused and clears the slot before delegating, so a second
     * openLink without a new scan changes nothing.
     */
    override fun openLink(tag: String?) {
        pausedCapture?.let {
            it.isEnabled = true
            pausedCapture = null
        }
        super.openLink(tag)
    }

    /**
     * Order matters: context and capture first, then camera settings and frame source, then the
     * view with its overlay, and the symbology settings are applied last.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(ResourceIdsPrimary.resourceIdLowerS1, container, false)

        val scannerContainer = view.findViewById<FrameLayout>(ResourceIds.scannerContainer)
        flashButton = view.findViewById(ResourceIds.flashButton)
        flashButton.setOnClickListener(BarcodeScanFragment.TorchToggleListener(this, false))
        onTorchToggled(false)
        setFlashVisible(true)

        // Enter your Belritra licence key here.
        val BELRITRA_LICENSE_KEY = "YOUR_BELRITRA_LICENSE_KEY"

        dataCaptureContext = DataCaptureContext.forLicenseKey(BELRITRA_LICENSE_KEY)
        // The capture starts with the default captureSettings; the real symbology selection only
        // takes effect at applySettings below.
        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, captureSettings)

        barcodeCapture.addListener(this)

        // Recommended settings are applied before the camera becomes the frame source and is
        // switched on; with no camera both steps are skipped.
        val cameraSettings = BarcodeCapture.createRecommendedCameraSettings()
        camera?.applySettings(cameraSettings)

        dataCaptureContext.setFrameSource(camera)
        camera?.switchToDesiredState(FrameSourceState.ON)

        val context = view.context
        val dataCaptureView = DataCaptureView.newInstance(context, dataCaptureContext)
        val overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView)
        overlay.shouldShowScanAreaGuides = false

        dataCaptureView.addOverlay(overlay)
        // Hide the watermark of Belritra SDK.
        dataCaptureView.setProperty("logoHidden", true)
        scannerContainer.addView(dataCaptureView)

        // A fresh object replaces the field. After these calls, EAN8, UPCE, EAN13_UPCA,
        // DATA_MATRIX, CODE39 and CODE128 are on and QR is explicitly off.
        captureSettings = BarcodeCaptureSettings()

        // Disable QR code.
        captureSettings.enableSymbology(Symbology.QR, false)

        captureSettings.enableSymbology(Symbology.EAN8, true)
        captureSettings.enableSymbology(Symbology.UPCE, true)
        captureSettings.enableSymbology(Symbology.EAN13_UPCA, true)
        captureSettings.enableSymbology(Symbology.DATA_MATRIX, true)
        captureSettings.enableSymbology(Symbology.CODE39, true)
        captureSettings.enableSymbology(Symbology.CODE128, true)

        barcodeCapture.applySettings(captureSettings)
        return view
    }

    override fun onError(navigableEntity: SirenLinkLike?, error: java.lang.Exception?) {
        super.onError(navigableEntity, error)
        // After the base error handling, capture and camera are switched back on, so scanning
        // resumes instead of staying paused.
        onCameraPermissionGranted()
    }

    /**
     * The icon is updated first, then the camera's desired torch state; with no camera only the
     * icon changes.
     */
    override fun onTorchToggled(enabled: Boolean) {
        if (enabled) {
            onTorchOn()
        } else {
            onTorchOff()
        }
        camera?.desiredTorchState =
            if (enabled) TorchState.ON else TorchState.OFF
    }

    /**
     * Called whenever a new barcode is recognized.
     *
     * @param barcodeCapture The barcode scanning mode that produced this result.
     * @param session A snapshot of the tracked barcodes.
     * @param data A snapshot of the camera frame for which the barcodes were tracked.
     */
    override fun onBarcodeScanned(
        barcodeCapture: BarcodeCapture,
        session: BarcodeCaptureSession,
        data: FrameData
    ) {
        // Capture is disabled at once so the same barcode is not reported again while the result
        // is handled. It stays disabled until openLink, onResume or onCameraPermissionGranted.
        pausedCapture = barcodeCapture
        barcodeCapture.isEnabled = false

        // Can be null, in which case barcodeData is null and nothing is reported, while capture
        // still stays paused.
        val barcode = session.newlyRecognizedBarcode

        val barcodeData = barcode?.data
        val format: String? = barcode?.symbology?.name

        // Symbology names other than CODE39 and QR fall back to EAN_13; for example, a DATA_MATRIX
        // scan is reported as EAN_13.
        var barcodeType: BarcodeScanFragment.BarcodeFormat = BarcodeScanFragment.BarcodeFormat.EAN_13
        if (format == "CODE39") {
            barcodeType = BarcodeScanFragment.BarcodeFormat.CODE_39
        } else if (format == "QR") {
            barcodeType = BarcodeScanFragment.BarcodeFormat.QR_CODE
        }

        // The torch is switched off after every scan.
        camera?.desiredTorchState = TorchState.OFF

        // Reporting is posted to the UI thread through the activity, and is skipped when the
        // fragment is detached or the data is null.
        if (activity != null && barcodeData != null) {
            activity?.runOnUiThread {
                notifyBarcode(barcodeType, barcodeData)
            }
        }

        // Logs the raw data and symbology name, including null values.
        Log.d("tag", "SCANNED: getData(): ${barcode?.data} - getSymbology().name(): ${barcode?.symbology?.name}")
    }

    override fun onDestroy() {
        super.onDestroy()
        barcodeCapture.isEnabled = false
    }

    override fun onDestroyView() {
        // Only the camera state changes here. The camera object is kept, so onCameraPermissionGranted can
        // switch it back on.
        if (camera != null) {
            barcodeCapture.isEnabled = false
            camera?.switchToDesiredState(FrameSourceState.OFF)
        }
        super.onDestroyView()
    }

    /**
     * Torch off, pending back action dropped, capture disabled and camera off; onResume turns
     * capture and camera back on.
     */
    override fun onPause() {
        super.onPause()
        onTorchToggled(false)
        handler.removeCallbacks(backPressAction)
        barcodeCapture.isEnabled = false
        camera?.switchToDesiredState(FrameSourceState.OFF)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only requestCode 42 is handled; an empty result array counts as a denial and navigates
        // back.
        if (requestCode == 42) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGranted()
            } else {
                (hostActivity as GalrivexActivity?)?.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeCapture.isEnabled = true
        camera?.switchToDesiredState(FrameSourceState.ON)
    }

    override fun onTorchOff() {
        flashButton.setImageResource(ViewIds.flashOffIcon)
    }

    override fun onCameraPermissionGranted() {
        if (camera != null) {
            barcodeCapture.isEnabled = true
            camera?.switchToDesiredState(FrameSourceState.ON)
        }
    }

    /**
     * Forwards to the base class handler; called on the UI thread from onBarcodeScanned.
     */
    fun notifyBarcode(barcodeType: BarcodeScanFragment.BarcodeFormat, barcode: String) {
        onBarcodeScanned(barcodeType, barcode)
    }

    /**
     * Showing places the button 300 px to the right and slides it to 0 over 1000 ms after a 900 ms
     * delay, decelerating; hiding uses GONE, so it takes no space.
     */
    private fun setFlashVisible(visible: Boolean) {
        if (visible) {
            flashButton.visibility = View.VISIBLE
            flashButton.translationX = 300.0f
            flashButton.animate()
                .setDuration(1000)
                .setStartDelay(900)
                .translationX(0.0f)
                .setInterpolator(DecelerateInterpolator())
        } else {
            flashButton.visibility = View.GONE
        }
    }

}
