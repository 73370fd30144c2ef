/*
 * Positions and styles a button container inside a RelativeLayout, relative to the capture preview
 * and the shutter button. Every input is read through supplier lambdas or handlers on each
 * updateLayout call, so the result reflects the current state. The form factor picks orientation
 * and padding. Then whether the preview ratio is close to four by three, together with the screen
 * size category, picks the anchoring rules and margins. A fresh LayoutParams is built on every
 * call and assigned at the end, along with visibility and compact mode, while margin and padding
 * values come from companion values computed once on first use.
 */
package com.belritra.datacapture.barcode

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.belritra.datacapture.barcode.find.ui.PreviewResolutionRatioHandler
import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategory
import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategoryHandler
import com.belritra.datacapture.core.common.geometry.Anchor

/**
 * Each constructor argument is a getter rather than a value, so the caller's views, ids and
 * visibility state are looked up at layout time.
 */
internal class ShutterLayoutUpdater(
    private val shouldShow: () -> Boolean,
    private val dataCaptureViewGetter: () -> View,
    private val shutterButtonViewGetter: () -> View,
    private val screenSizeHandler: ScreenSizeCategoryHandler,
    private val previewResolutionHandler: PreviewResolutionRatioHandler,
    private val isShowingProgressBar: () -> Boolean,
    private val isShowingTorchButton: () -> Boolean,
    private val torchButtonPosition: () -> Anchor,
    private val isTallFormFactor: (ViewGroup) -> Boolean
) : BarcodePickIconDefaults {

    override fun updateLayout(view: View, group: ViewGroup) {
        // The view must be a ButtonContainerView and the group a RelativeLayout, otherwise these
        // casts throw ClassCastException.
        val buttonContainer = view as ButtonContainerView
        val parent = group as RelativeLayout
        // Each supplier is sampled once here, so the whole layout pass uses one consistent
        // snapshot.
        val shouldShow = shouldShow()
        val screenCategory = screenSizeHandler.screenCategory
        val hasGreaterPreviewRatio = previewResolutionHandler.closeToFourByThree

        // The form factor is judged from the parent layout itself and drives both the orientation
        // and the anchor adjustment below.
        val tallFormFactor = isTallFormFactor(parent)

        // View Ids
        val previewId = dataCaptureViewGetter().id
        // Only the ids are needed, as targets for the ALIGN_BOTTOM, ALIGN_END, ABOVE and LEFT_OF
        // rules.
        val shutterButtonId = shutterButtonViewGetter().id
        val isShowingTorchButton = isShowingTorchButton()
        val isShowingProgressBar = isShowingProgressBar()

        // The torch position is adjusted for the form factor before it is compared with TOP_LEFT
        // or BOTTOM_LEFT, so those comparisons use the adjusted corner rather than the configured
        // one.
        val adjustedAnchor = AnchorAdjustments.adjustAnchor(torchButtonPosition(), tallFormFactor)

        // Parameters
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The tall layout puts the buttons in a row, with horizontal padding on the left and right
        // and vertical padding on the top and bottom.
        if (tallFormFactor) {
            buttonContainer.orientation = LinearLayout.HORIZONTAL

            buttonContainer.setPadding(
                horizontalPadding.toInt(),
                verticalPadding.toInt(),
                horizontalPadding.toInt(),
                verticalPadding.toInt()
            )

            // Previews close to four by three place the container by screen size, while other
            // ratios put it just above the shutter button.
            if (hasGreaterPreviewRatio) {
                when (screenCategory) {
                    // If it's Small at the top, on the end side when the torch button is at the top left
                    ScreenSizeCategory.SMALL -> {
                        // On a small screen the container moves to the top end corner when a shown
                        // torch button sits top left, and otherwise uses the top start corner.
                        if (isShowingTorchButton && adjustedAnchor == Anchor.TOP_LEFT) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            params.addRule(RelativeLayout.ALIGN_PARENT_END)
                            params.marginEnd = sideMargin.toInt()
                            params.topMargin = sideMargin.toInt()
                            if (isShowingProgressBar) {
                                // A visible progress bar makes the top margin sideMargin plus
                                // DimensionConstants.scale.
                                params.topMargin += DimensionConstants.scale.toInt()
                            }
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            params.addRule(RelativeLayout.ALIGN_PARENT_START)
                            params.marginStart = sideMargin.toInt()
                            params.topMargin = sideMargin.toInt()

                            if (isShowingProgressBar) {
                                params.topMargin += DimensionConstants.scale.toInt()
                            }
                        }
                    }
                    // If it's Medium or Large at the bottom
                    ScreenSizeCategory.MID, ScreenSizeCategory.LARGE -> {
                        // Medium and large screens center the container horizontally on the
                        // preview's bottom edge, lifted by largeMargin.
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, previewId)
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        params.bottomMargin = largeMargin.toInt()
                    }
                }
            } else {
                params.addRule(RelativeLayout.ABOVE, shutterButtonId)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                // The gap to the shutter button is a bottom margin because the container sits
                // above it.
                params.bottomMargin = buttonMargin.toInt()
            }
        } else {
            // The non-tall layout stacks the buttons vertically and swaps the padding axes.
            buttonContainer.orientation = LinearLayout.VERTICAL

            // It's the same, but flipped
            buttonContainer.setPadding(
                verticalPadding.toInt(),
                horizontalPadding.toInt(),
                verticalPadding.toInt(),
                horizontalPadding.toInt()
            )

            if (hasGreaterPreviewRatio) {
                when (screenCategory) {
                    // If it's Small at the bottom-start, or at the top-start when the torch button is at the bottom left
                    ScreenSizeCategory.SMALL -> {
                        // On a small screen the container uses the top start corner when a shown
                        // torch button sits bottom left, and otherwise the bottom start corner
                        // with smallBottomMargin.
                        if (isShowingTorchButton && adjustedAnchor == Anchor.BOTTOM_LEFT) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)

                            params.addRule(RelativeLayout.ALIGN_PARENT_START)
                            params.marginStart = sideMargin.toInt()
                            params.topMargin = sideMargin.toInt()
                            if (isShowingProgressBar) {
                                params.topMargin += DimensionConstants.scale.toInt()
                            }
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_START)
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            params.marginStart = sideMargin.toInt()
                            params.bottomMargin = smallBottomMargin.toInt()
                        }
                    }
                    // If it's Medium or Large at the end, with a little bit of margin
                    ScreenSizeCategory.MID, ScreenSizeCategory.LARGE -> {
                        // Medium and large screens center the container vertically on the
                        // preview's end edge, inset by largeMargin.
                        params.addRule(RelativeLayout.ALIGN_END, previewId)
                        params.addRule(RelativeLayout.CENTER_VERTICAL)
                        params.marginEnd = largeMargin.toInt()
                    }
                }
            } else {
                // LEFT_OF and rightMargin are absolute directions, unlike the start and end rules
                // above, so in right-to-left layouts this case stays on the physical left of the
                // shutter button.
                params.addRule(RelativeLayout.LEFT_OF, shutterButtonId)
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                params.rightMargin = buttonMargin.toInt()
            }
        }

        // INVISIBLE rather than GONE keeps the container's space in the layout while it is hidden.
        buttonContainer.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        // Compact mode applies only to small screens with a near four by three preview, the same
        // cases that pin the container to a corner.
        buttonContainer.setCompact(screenCategory == ScreenSizeCategory.SMALL && hasGreaterPreviewRatio)
        // Assigning new params replaces every rule from the previous call; reusing the old params
        // would keep stale alignment rules.
        buttonContainer.layoutParams = params
    }

    companion object {
        /**
         * Each value is produced by its provider on first access and then shared by all instances,
         * and it is converted with toInt at each use.
         */
        private val horizontalPadding by lazy(HorizontalPaddingProvider)
        private val verticalPadding by lazy(VerticalPaddingProvider)

        private val buttonMargin by lazy(ButtonMarginProvider)
        private val largeMargin by lazy(LargeMarginProvider)
        private val sideMargin by lazy(SideMarginProvider)
        private val smallBottomMargin by lazy(SmallBottomMarginProvider)
    }
}
