/*
 * Stops the host's capture session each time it is invoked; the view passed in is not used.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.ui.DataCaptureView

internal class CaptureViewHandler(
    private val controller: DotOverlayHost
) : (DataCaptureView) -> Unit {
    override fun invoke(view: DataCaptureView) {
        DotOverlayHost.getCaptureSession(controller).stop()
    }
}
