/*
 * Builds a ResolutionRatioBinder from a ratio handler, the capture view's attachment and its
 * dependent attachments, and returns it as an OverlayView.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.ui.PreviewResolutionRatioHandler

object ResolutionRatioBinderFactory {

    fun create(
        resolutionRatioHandler: PreviewResolutionRatioHandler,
        dataCaptureViewWrapper: ScanViewAttachment,
        dependantViewWrappers: List<ScanViewAttachment>
    ): OverlayView = ResolutionRatioBinder(
        resolutionRatioHandler,
        dataCaptureViewWrapper,
        dependantViewWrappers
    )
}
