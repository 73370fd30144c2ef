/*
 * Builds a ScanViewAttachment for a data capture view by bundling the layout settings into a
 * BarcodeFindLayoutConfig and wrapping the view in a ViewIdAssigner.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.ui.PreviewResolutionRatioHandler
import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategoryHandler
import com.belritra.datacapture.core.ui.DataCaptureView

object DataCaptureViewWrapperFactory {

    @Suppress("LongParameterList")
    fun create(
        dataCaptureView: DataCaptureView,
        screenSizeHandler: ScreenSizeCategoryHandler,
        previewResolutionHandler: PreviewResolutionRatioHandler,
        isShowingProgressBar: () -> Boolean,
        isShowingTorchButton: () -> Boolean,
        isShowingFinishButton: () -> Boolean,
        torchButtonPosition: () -> BarcodeFindTorchPosition
    ): ScanViewAttachment = ScanViewAttachment(
        config = BarcodeFindLayoutConfig(
            screenSizeHandler = screenSizeHandler,
            previewResolutionHandler = previewResolutionHandler,
            isShowingProgressBar = isShowingProgressBar,
            isShowingTorchButton = isShowingTorchButton,
            isShowingFinishButton = isShowingFinishButton,
            torchButtonPosition = torchButtonPosition,
            isTallFormFactor = TallFormFactorCheck()
        ),
        dataCaptureViewAssigner = ViewIdAssigner(dataCaptureView)
    )
}
