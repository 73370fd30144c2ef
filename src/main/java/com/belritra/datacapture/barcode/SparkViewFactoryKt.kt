/*
 * Builds a ScanViewAttachment from a ReferenceViewPositioner, given the visibility check, both
 * reference view getters and a tall-form-factor check, plus a provider that always returns the
 * given view.
 */
package com.belritra.datacapture.barcode

fun createLayout(
    view: View,
    shouldShow: () -> Boolean,
    shutterButtonReferenceViewGetter: () -> DimensionProvider,
    progressBarReferenceViewGetter: () -> DimensionProvider
): ScanViewAttachment {
    return ScanViewAttachment(
        positioner = ReferenceViewPositioner(
            shouldShow,
            shutterButtonReferenceViewGetter,
            progressBarReferenceViewGetter,
            IsTallFormFactor()
        ),
        viewProvider = ViewProvider(view)
    )
}
