/*
 * Assembles the find UI's button attachment from two collaborators. A ShutterLayoutUpdater
 * receives every visibility, view and torch-position query plus a tall form factor check, and a
 * FindUiViewBinder is bound to the given view.
 */
package com.belritra.datacapture.barcode

import android.view.View
import com.belritra.datacapture.barcode.find.ui.PreviewResolutionRatioHandler
import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategoryHandler
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.ui.DataCaptureView

/**
 * Creates the attachment that lays out the buttons of the find UI over the given view.
 */
internal fun createLayout(
    view: DataCaptureView2,
    shouldShow: () -> Boolean,
    dataCaptureViewGetter: () -> DataCaptureView?,
    shutterButtonViewGetter: () -> View?,
    screenSizeHandler: ScreenSizeCategoryHandler,
    previewResolutionHandler: PreviewResolutionRatioHandler,
    isShowingProgressBar: () -> Boolean,
    isShowingTorchButton: () -> Boolean,
    torchButtonPosition: () -> PointWithUnit,
): ScanViewAttachment {
    // Visibility, torch position and the current views are handed over as functions rather than
    // read here, so the updater can query them whenever it needs to. Each call creates a new
    // TallFormFactorCheck.
    val layout = ScanViewAttachment(
        ShutterLayoutUpdater(
            shouldShow,
            dataCaptureViewGetter,
            shutterButtonViewGetter,
            screenSizeHandler,
            previewResolutionHandler,
            isShowingProgressBar,
            isShowingTorchButton,
            torchButtonPosition,
            TallFormFactorCheck(),
        ),
        FindUiViewBinder(view)
    )
    return layout
}
