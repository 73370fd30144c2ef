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
import app.scanintent.ScanIntents
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.fragment.scanner.ScannerCaptureManager
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListHiltFragmentE

/**
 * Registers this fragment with the navigation factory under the key "shoppingListZxingScanner".
 */
@Navigation.Factory(value = ["shoppingListZxingScanner"], parentDatabindingEnabled = true)
internal class ZxingScannerFragment : ShoppingListHiltFragmentE(), DecoratedBarcodeView.TorchListener,
    ScannerCaptureManager.ScanResultListener2 {

    private lateinit var flashButton: FloatingActionButton

    private var scannerHelper: ScannerCaptureManager? = null
    private var barcodeView: DecoratedBarcodeView? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Removed from the handler in onDestroy, so it cannot run after the fragment is destroyed.
     */
    private val backPressAction: () -> Unit = { dataBindingContext.getContext().onBackPressed() }


    override fun L() {
        flashButton.setImageResource(ViewIds.flashOnIcon)
    }


    override fun onPauseScanning() {
        super.onPauseScanning()
        scannerHelper?.v()
    }

    override fun onResumeEvent(tag: String?) {
        super.onResumeEvent(tag)
        scannerHelper?.l()
    }

    override fun onScanError() {
        Toast.makeText(context, "Error while scanning barcode", Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(ResourceIdsPrimary.resourceIdLowerI2, container, false)


        // The cast throws if the layout's view with this id is not a DecoratedBarcodeView.
        barcodeView = view.findViewById<View>(ResourceIds.barcodeView) as DecoratedBarcodeView
        barcodeView?.setTorchListener(this)

        flashButton = view.findViewById<View>(ResourceIds.flashButtonZxing) as FloatingActionButton
        flashButton.setOnClickListener(createClickListener(this, false))
        setTorchEnabled(false)
        // The button stays hidden until resumeScanning shows it.
        setFlashVisible(false)

        // Create the capture manager bound to barcodeView
        scannerHelper = ScannerCaptureManager(hostActivity, this, barcodeView)
        // The default formats plus QR_CODE, so this scanner accepts QR codes.
        val listFormats = ArrayList<String>()
        listFormats.addAll(ScanIntents.DEFAULT_FORMATS)
        listFormats.add("QR_CODE")

        val oldValue = listFormats
        // The intent is never started. It only carries the formats, the disabled beep and the
        // unlocked orientation into scannerHelper.
        val intent: Intent = ScanIntents.forFragment(this)
            .setFormats(oldValue)
            .setBeepEnabled(false)
            .setOrientationLocked(false)
            .createIntent()
        val handlers = scannerHelper
        // Passes savedInstanceState so the helper can restore its own state after recreation.
        handlers?.initializeFromIntent(intent, savedInstanceState)
        scannerHelper?.l()

        return view
    }


    override fun onBarcodeResult(codeType: String?, barcode: String?) {

        var barcodeType: BarcodeFormats.BarcodeType = BarcodeFormats.BarcodeType.EAN_13
        // Any code type other than CODE_39 or QR_CODE, including null, is reported as EAN_13.
        if (codeType != null && codeType == "CODE_39") {
            barcodeType = BarcodeFormats.BarcodeType.CODE_39
        } else if (codeType != null && codeType == "QR_CODE") {
            barcodeType = BarcodeFormats.BarcodeType.QR_CODE
        }

        addBarcode(barcodeType, barcode)
        // Decoding restarts right after each result, so scanning continues without leaving the
        // screen.
        scannerHelper?.resumeDecoding()
    }

    override fun onScannerResume(tag: String?) {
        super.onScannerResume(tag)
        scannerHelper?.l()
    }

    override fun setTorchEnabled(enabled: Boolean) {
        if (enabled) {
            barcodeView?.j()
        } else {
            barcodeView?.i()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainState = true
    }

    override fun onDestroy() {
        Logger2.debug("zz- onDestroy")
        super.onDestroy()
        scannerHelper?.u()
        handler.removeCallbacks(backPressAction)

    }

    override fun onPause() {
        Logger2.debug("zz- onPause")
        super.onPause()
        scannerHelper?.v()
        // Hidden on pause, and shown again with its slide-in animation by resumeScanning.
        setFlashVisible(false)

    }

    override fun p() {
        flashButton.setImageResource(ViewIds.flashOffIcon)
    }

    override fun resumeScanning() {
        scannerHelper?.x()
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
