/*
 * Owns a mini preview view, adds it to or removes it from a weakly held container, and sizes it
 * from a parent container that is set separately. A click on the view is forwarded to the
 * presenter set through setPresenter. Sizing picks one of two helpers by SparkScanMiniPreviewSize,
 * each returning a width and height pair. applyMiniPreviewSize writes that pair into the given
 * layout params, while computeSize returns the current and next sizes without changing them. Until
 * setParentContainer is called, or after that container is collected, sizing does nothing or
 * returns -1 sizes.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup
import android.util.Size
import android.widget.RelativeLayout

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import com.belritra.datacapture.barcode.spark.ui.SparkScanMiniPreviewSize
import com.belritra.datacapture.core.internal.sdk.extensions.getCorrectedViewSize

import java.lang.ref.WeakReference

/**
 * Controller for the scanner's mini preview.
 * It attaches the preview view to its container and computes its size
 * from the [LayoutSizes] defaults.
 */
class MiniPreviewController(
    container: ViewGroup,
    toolbarInfo: ToolbarInfo,
) {
    private val previewView: SparkScanMiniPreviewView
    /**
     * Container and toolbar info are held weakly, so every use goes through get() and quietly
     * skips the work once they are collected.
     */
    private val containerRef = WeakReference(container)
    private val toolbarInfoRef = WeakReference(toolbarInfo)
    /**
     * Starts empty, so applyMiniPreviewSize and computeSize depend on setParentContainer having
     * been called first.
     */
    private var parentContainerRef: WeakReference<ViewGroup?> = WeakReference(null)

    private var presenter: ScanPresenter? = null

    init {
        previewView = SparkScanMiniPreviewView(container.context).apply {
            setOnClickListener {
                // The presenter must be a SparkScanViewPresenter when the view is clicked, or the
                // cast throws; a null presenter makes the click do nothing.
                presenter?.let { (it as SparkScanViewPresenter).go() }
            }
        }
    }

    fun applyMiniPreviewSize(
        layoutParams: ViewGroup.MarginLayoutParams,
        miniPreviewSize: SparkScanMiniPreviewSize,
        tallFrom: Boolean
    ) {
        // Returns without touching layoutParams when no parent container is available.
        val parentContainer = parentContainerRef.get() ?: return
        val (width, height) = when (miniPreviewSize) {
            SparkScanMiniPreviewSize.EXPANDED -> computeExpandedSize(parentContainer, tallFrom)
            SparkScanMiniPreviewSize.REGULAR -> computeRegularSize(parentContainer, tallFrom)
        }
        layoutParams.width = width
        layoutParams.height = height
    }

    fun setPresenter(presenter: ScanPresenter?) {
        this.presenter = presenter
    }

    fun setParentContainer(container: ViewGroup) {
        parentContainerRef = WeakReference(container)
    }

    fun setAttached(isAttached: Boolean) {
        if (isAttached) {
            containerRef.get()?.let { container ->
                if (previewView.isChildOf(container)) {
                    // When the view is already attached it is only raised above its siblings,
                    // because addView rejects a view that already has a parent.
                    previewView.bringToFront()
                } else {
                    // A new attachment uses the default square size, pinned to the parent's left
                    // edge and bottom-aligned with the view whose id is alignBottomId.
                    container.addView(
                        previewView,
                        RelativeLayout.LayoutParams(
                            LayoutSizes.defaultSize,
                            LayoutSizes.defaultSize
                        ).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            addRule(RelativeLayout.ALIGN_BOTTOM, LayoutSizes.alignBottomId)
                        }
                    )
                }
            }
        } else if (!isAttached) {
            // Detaching does nothing if the container has been collected.
            containerRef.get()?.removeView(previewView)
        }
    }

    private fun computeRegularSize(
        parentContainer: ViewGroup,
        isTallFormFactor: Boolean
    ): Pair<Int, Int> {
        // The shorter side of the parent is the base for the size, and the longer side only caps
        // the non-tall result.
        val currentWidth = minOf(parentContainer.width, parentContainer.height)
        val height = maxOf(parentContainer.width, parentContainer.height)

        // The ratio follows the toolbar's own form factor check, while the branch below follows
        // the isTallFormFactor argument. Example: a 1080 by 1920 parent with a non-tall toolbar
        // gives currentWidth 1080 and regularSize 540.
        val sizeRatio = if (toolbarInfoRef.get()?.isTallFormFactor() == true) {
            0.6f
        } else {
            0.5f
        }
        val regularSize = (currentWidth * sizeRatio).toInt()

        // Parent views are not measured yet, fall back to the maximum size
        val item = if (regularSize <= 0) {
            LayoutSizes.maxSize to LayoutSizes.maxSize
        } else {
            // In the tall case the width loses margin and the height loses spacing, and each is
            // clamped to minSize..maxSize on its own.
            if (isTallFormFactor) {
                (regularSize - LayoutSizes.margin)
                    .coerceIn(
                        minimumValue = LayoutSizes.minSize,
                        maximumValue = LayoutSizes.maxSize
                    ) to (regularSize - LayoutSizes.spacing)
                    .coerceIn(
                        minimumValue = LayoutSizes.minSize,
                        maximumValue = LayoutSizes.maxSize
                    )
            } else {
                // The square size never exceeds half the longer side minus spacing. The upper
                // bound is raised to at least minSize so the coerceIn range is never empty, which
                // coerceIn would reject with an exception.
                val size = regularSize
                    .coerceIn(
                        minimumValue = LayoutSizes.minSize,
                        maximumValue = minOf(height / 2 - LayoutSizes.spacing, LayoutSizes.maxSize)
                            .coerceAtLeast(LayoutSizes.minSize)
                    )
                size to size
            }
        }
        return item
    }

    /**
     * This method computes the next size for mini preview, then
     * returns the current and the next size to set layout params
     */
    fun computeSize(
        layoutParams: ViewGroup.MarginLayoutParams,
        miniPreviewSize: SparkScanMiniPreviewSize,
        isTallFormFactor: Boolean
    ): Pair<Size, Size> {
        // Without a parent container, both returned sizes are Size(-1, -1) as a marker.
        val parentContainer = parentContainerRef.get() ?: return Size(-1, -1) to Size(-1, -1)

        // The current size is read from the params as they are, so it can hold the negative
        // WRAP_CONTENT or MATCH_PARENT constants rather than pixels.
        val currentSize = Size(layoutParams.width, layoutParams.height)

        val (width, height) = when (miniPreviewSize) {
            SparkScanMiniPreviewSize.EXPANDED -> computeExpandedSize(
                parentContainer,
                isTallFormFactor
            )

            SparkScanMiniPreviewSize.REGULAR -> computeRegularSize(
                parentContainer,
                isTallFormFactor
            )
        }

        // layoutParams are not modified here; the caller receives both sizes to apply.
        return currentSize to Size(width, height)
    }

    fun setMiniPreviewSize(miniPreviewSize: SparkScanMiniPreviewSize) {
        // The size mode is stored on the view first, then its actual size is updated.
        previewView.apply {
            setMiniPreviewSize(miniPreviewSize)
            updateSize(miniPreviewSize)
        }
    }

    private fun computeExpandedSize(
        parentContainer: ViewGroup,
        isTallFormFactor: Boolean
    ): Pair<Int, Int> {
        val correctedViewSite = parentContainer.getCorrectedViewSize(isTallFormFactor)
        val width = correctedViewSite.width
        val height = correctedViewSite.height
        return if (isTallFormFactor) {
            // In the tall case the width is the full width minus both side margins and the height
            // is half the height minus spacing, each capped at maxExpandedSize.
            val expandedHeight = height / 2 - LayoutSizes.spacing
            (width - LayoutSizes.margin * 2).coerceAtMost(LayoutSizes.maxExpandedSize) to
                expandedHeight.coerceAtMost(LayoutSizes.maxExpandedSize)
        } else {
            // In the other case the height is capped first and then loses both margins, and the
            // width is half the width, capped, minus both margins; neither value is floored at
            // minSize.
            val size = minOf(height, LayoutSizes.maxExpandedSize) - LayoutSizes.margin * 2
            (minOf(width / 2, LayoutSizes.maxExpandedSize) - LayoutSizes.margin * 2) to size
        }
    }
}
