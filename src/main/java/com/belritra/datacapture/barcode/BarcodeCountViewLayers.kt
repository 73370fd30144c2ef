/*
 * Creates a fixed set of empty container views (layers) for a barcode count view and attaches them
 * to two parent views. addToOverlay puts three layers into a FrameLayout, and addToContainer puts
 * nine into a RelativeLayout, each sized to fill its parent. applyLayoutParams then gives six of
 * the container layers one shared set of params. Call it after addToContainer, because addView
 * with params replaces any params set earlier.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.count.ui.BarcodeCountViewLayerManager
import com.belritra.datacapture.core.internal.sdk.ui.hint.HintHolderV2

internal class BarcodeCountViewLayers(override val context: Context) : BarcodeCountViewLayerManager {

    override val overlayLayer = FrameLayout(context)
    override val rootLayer = RelativeLayout(context)
    val floatingLayer = RelativeLayout(context)
    val scanAreaLayer = FrameLayout(context)
    val secondaryLayer = FrameLayout(context)
    override val bottomLayer = FrameLayout(context)
    val exitButtonLayer = FrameLayout(context)
    override val topBarLayer = FrameLayout(context)
    override val bottomBarLayer = FrameLayout(context)
    override val wrapperLayer = FrameLayout(context)
    override val toolbarLayer = FrameLayout(context)
    override val hintHolder = HintHolderV2.implementation(context)
    val hintHolderView = hintHolder.asView()

    /**
     * These are the six layers that applyLayoutParams moves together; rootLayer, bottomLayer and
     * toolbarLayer keep their full-size params.
     */
    private val floatLayers = listOf<View>(
        scanAreaLayer, floatingLayer, secondaryLayer, exitButtonLayer, wrapperLayer, hintHolderView
    )

    /**
     * One params object is shared by every view added with it, so changing its fields on one layer
     * changes the others.
     */
    private val fullFrameParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    private val fullRelativeParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    )

    override fun addToOverlay(overlay: FrameLayout) {
        overlay.addView(topBarLayer, fullFrameParams)
        overlay.addView(bottomBarLayer, fullFrameParams)
        overlay.addView(overlayLayer, fullFrameParams)
    }

    /**
     * Views added later draw above earlier ones, so hintHolderView is lowest and wrapperLayer is
     * on top; reordering these calls changes which layer covers which.
     */
    override fun addToContainer(container: RelativeLayout) {
        container.addView(hintHolderView, fullRelativeParams)
        container.addView(scanAreaLayer, fullRelativeParams)
        container.addView(rootLayer, fullRelativeParams)
        container.addView(bottomLayer, fullRelativeParams)
        container.addView(floatingLayer, fullRelativeParams)
        container.addView(secondaryLayer, fullRelativeParams)
        container.addView(exitButtonLayer, fullRelativeParams)
        container.addView(toolbarLayer, fullRelativeParams)
        container.addView(wrapperLayer, fullRelativeParams)
    }

    /**
     * All six float layers get the same params instance, so they share size and position rules.
     */
    override fun applyLayoutParams(floatLayerLayoutParams: RelativeLayout.LayoutParams) {
        floatLayers.forEach { it.layoutParams = floatLayerLayoutParams }
    }
}
