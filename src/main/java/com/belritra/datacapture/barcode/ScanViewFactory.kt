/*
 * Builds a ScanViewAttachment whose ShutterLayoutConfig stores the given callbacks with a new
 * TallFormFactorCheck3. The shutter getter becomes pauseButtonViewGetter, and
 * ExitButtonWrapperFactory2 wraps the button view. The lambdas are stored here, not called.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategoryHandler

fun ScanViewAttachment.Companion.create(
    view: ClickableButton,
    shouldShow: () -> Boolean,
    screenSizeHandler: ScreenSizeCategoryHandler,
    shutterButtonViewGetter: () -> ClickableButton?,
    isShowingProgressBar: () -> Boolean,
): ScanViewAttachment {
    return ScanViewAttachment(
        config = ShutterLayoutConfig(
            isShowing = shouldShow,
            checkTallFormFactor = TallFormFactorCheck3(),
            screenSizeCategoryHandler = screenSizeHandler,
            shouldShowProgressBar = isShowingProgressBar,
            pauseButtonViewGetter = shutterButtonViewGetter,
        ),
        exitButtonWrapperFactory = ExitButtonWrapperFactory2(view)
    )
}
