/*
 * Embeds a zxing DecoratedBarcodeView driven by a ScannerCaptureManager and maps each decoded
 * result to a BarcodeFormat for the base onBarcodeScanned. createContentView builds the manager
 * from a scan intent that is only read, never launched, and starts decoding. After each result,
 * decoding resumes. openLink and onTagCancelled restart decoding, while onReload and onPause pause
 * the manager. The flash button hides on pause and slides back in from onCameraPermissionGranted.
 */
package app.scanner

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import logging.Logger2
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.ViewIds
import com.google.zxing.integration.android.IntentIntegrator
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.fragment.scanner.ScannerCaptureManager
import it.galrivex.mobile.fragment.BarcodeScanFragment
import it.galrivex.mobile.shoppinglist.fragments.HiltZxingScannerFragment

@Navigation.Factory(value = ["shoppingListZxingScanner"], parentDatabindingEnabled = true)
internal class ZxingScannerFragment : HiltZxingScannerFragment(), DecoratedBarcodeView.TorchListener,
    ScannerCaptureManager.ScanResultListener2 {

    /**
     * Assigned in createContentView; the torch callbacks and setFlashVisible need it to exist.
     */
    private lateinit var flashButton: FloatingActionButton

    /**
     * Null until createContentView, so lifecycle calls made earlier go through safe calls and do
     * nothing.
     */
    private var scannerHelper: ScannerCaptureManager? = null
    private var barcodeView: DecoratedBarcodeView? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Only removed from handler in onDestroy, so it cannot run after the fragment is destroyed.
     */
    private val backPressAction: () -> Unit = { dataBindingContext.getContext().onBackPressed() }


    override fun onTorchOn() {
        flashButton.setImageResource(ViewIds.flashOnIcon)
    }


    override fun onReload() {
        super.onReload()
        // The manager is paused on reload; openLink or onTagCancelled start decoding again.
        scannerHelper?.onPause()
    }

    /**
     * Decoding restarts after the base class has handled the link.
     */
    override fun openLink(tag: String?) {
        super.openLink(tag)
        scannerHelper?.decode()
    }

    override fun onScanError() {
        Toast.makeText(context, "Error while scanning barcode", Toast.LENGTH_LONG).show()
    }

    /**
     * The listener passed to the manager is this fragment, so results arrive in onBarcodeResult
     * and errors in onScanError.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(ResourceIdsPrimary.resourceIdLowerI2, container, false)


        barcodeView = view.findViewById<View>(ResourceIds.barcodeView) as DecoratedBarcodeView
        // Registering this means DecoratedBarcodeView's torch changes call onTorchOn and
        // onTorchOff, which swap the button icon.
        barcodeView?.setTorchListener(this)

        flashButton = view.findViewById<View>(ResourceIds.flashButtonZxing) as FloatingActionButton
        flashButton.setOnClickListener(BarcodeScanFragment.TorchToggleListener(this, false))
        onTorchToggled(false)
        // The button stays hidden until onCameraPermissionGranted shows it.
        setFlashVisible(false)

        // Create the capture manager bound to barcodeView
        scannerHelper = ScannerCaptureManager(hostActivity, this, barcodeView)
        // Formats are all zxing one-dimensional types plus QR_CODE.
        val listFormats = ArrayList<String>()
        listFormats.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
        listFormats.add("QR_CODE")

        val oldValue = listFormats
        // The intent only carries options: formats, no beep and unlocked orientation;
        // initializeFromIntent reads them together with savedInstanceState.
        val intent: Intent = IntentIntegrator.forSupportFragment(this)
            .setDesiredBarcodeFormats(oldValue)
            .setBeepEnabled(false)
            .setOrientationLocked(false)
            .createScanIntent()
        val handlers = scannerHelper
        handlers?.initializeFromIntent(intent, savedInstanceState)
        scannerHelper?.decode()

        return view
    }


    /**
     * A null type and any type other than CODE_39 or QR_CODE map to EAN_13; for example, "UPC_A"
     * is reported as EAN_13.
     */
    override fun onBarcodeResult(codeType: String?, barcode: String?) {

        var barcodeType: BarcodeScanFragment.BarcodeFormat = BarcodeScanFragment.BarcodeFormat.EAN_13
        if (codeType != null && codeType == "CODE_39") {
            barcodeType = BarcodeScanFragment.BarcodeFormat.CODE_39
        } else if (codeType != null && codeType == "QR_CODE") {
            barcodeType = BarcodeScanFragment.BarcodeFormat.QR_CODE
        }

        onBarcodeScanned(barcodeType, barcode)
        // Decoding resumes right after reporting, so the next barcode can be read.
        scannerHelper?.resumeDecoding()
    }

    override fun onTagCancelled(tag: String?) {
        super.onTagCancelled(tag)
        scannerHelper?.decode()
    }

    /**
     * The torch is driven through barcodeView, and the icon follows through the TorchListener
     * callbacks.
     */
    override fun onTorchToggled(enabled: Boolean) {
        if (enabled) {
            barcodeView?.setTorchOn()
        } else {
            barcodeView?.setTorchOff()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainEntity = true
    }

    override fun onDestroy() {
        Logger2.debug("zz- onDestroy")
        super.onDestroy()
        // The manager is destroyed after the base onDestroy, then any pending back action is
        // removed.
        scannerHelper?.onDestroy()
        handler.removeCallbacks(backPressAction)

    }

    override fun onPause() {
        Logger2.debug("zz- onPause")
        super.onPause()
        scannerHelper?.onPause()
        // Hidden on pause, and shown again with its slide-in animation by onCameraPermissionGranted.
        setFlashVisible(false)

    }

    override fun onTorchOff() {
        flashButton.setImageResource(ViewIds.flashOffIcon)
    }

    override fun onCameraPermissionGranted() {
        // Resumes the paused manager and shows the flash button with its slide-in animation.
        scannerHelper?.onResume()
        setFlashVisible(true)
    }

    private fun setFlashVisible(visible: Boolean) {
        if (visible) {
            flashButton.visibility = View.VISIBLE
            // Same slide-in as the Belritra scanner: 300 px, 1 s duration, 0.9 s delay,
            // decelerating.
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
