/*
 * Builds a ScanViewAttachment from two factories. The first is a placeholder factory that gets the
 * visibility check, the size-category and preview-ratio handlers, a tall form-factor check and the
 * view getter. The second is a shutter container factory built from the given view.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.ui.PreviewResolutionRatioHandler
import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategoryHandler
import com.belritra.datacapture.core.ui.DataCaptureView

internal abstract class BarcodeFindViewFactory {
    companion object {
        fun create(
            view: ConstantValues,
            shouldShow: Function0<Boolean>,
            sizeCategoryHandler: ScreenSizeCategoryHandler,
            previewResolutionHandler: PreviewResolutionRatioHandler,
            dataCaptureViewGetter: () -> DataCaptureView?,
        ): ScanViewAttachment {
            // A new check is created on each create call, so attachments never share one.
            val isTallFormFactor = TallFormFactorCheck()
            return ScanViewAttachment(
                BarcodeFindViewPlaceholderFactory(
                    shouldShow,
                    sizeCategoryHandler,
                    previewResolutionHandler,
                    isTallFormFactor,
                    dataCaptureViewGetter
                ),
                ShutterButtonContainerFactory(view)
            )
        }
    }
}
