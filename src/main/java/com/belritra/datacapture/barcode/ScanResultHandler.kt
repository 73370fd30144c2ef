/*
 * When invoked with a view, passes the stored items and threshold to the host's result handler,
 * then marks the host as scanning.
 */
package com.belritra.datacapture.barcode

internal class ScanResultHandler(
    private val controller: DotOverlayHost,
    private val items: List<*>,
    private val threshold: Float
) : (DataCaptureView2) -> Unit {
    override fun invoke(view: DataCaptureView2) {
        DotOverlayHost.getResultHandler(controller).update(items, threshold)
        DotOverlayHost.setScanning(controller, true)
    }
}
