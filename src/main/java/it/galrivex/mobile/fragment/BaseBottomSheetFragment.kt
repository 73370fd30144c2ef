/*
 * Shows a fragment as a bottom sheet dialog that opens collapsed and cannot be swiped away, with
 * open hooks for subclasses to adjust it. createDialog builds the dialog, stores it on the root
 * view under a tag, and passes it to configureDialog for final changes. onViewCreated sizes the
 * optional sheet view to a share of the screen height. When a peek view exists, onStart waits for
 * one layout pass and then copies that view's measured height into the sheet's peek height.
 */
package it.galrivex.mobile.fragment

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import app.res.ResourceIdsTertiary
import it.galrivex.mobile.commonassets.StringIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseBottomSheetFragment : BaseFragment() {

    override fun createDialog(): Dialog {
        val dialog =
            BottomSheetDialog(requireContext(), theme).apply {
                // Because the sheet is not hideable, dragging it down stops at the collapsed state
                // and does not hide it.
                behavior.isHideable = false
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

        rootView.setTag(StringIds.host_fragment_manager_tag, dialog)

        return configureDialog(dialog)
    }

    @StyleRes
    override fun getTheme(): Int = ResourceIdsTertiary.BaseBottomSheetDialog

    /**
     * Sets the share of screen height given to getBottomSheetView. On a 2000 px screen, 0.2 gives
     * 400 px.
     */
    open fun getPeekHeightRatio(): Float = 0.2f

    open fun getBottomSheetView(): View? = null

    open fun configureDialog(dialog: BottomSheetDialog): BottomSheetDialog = dialog

    open fun getPeekView(): View? = null

    fun getScreenHeight(): Int {
        val displayMetrics = Point()
        requireActivity().windowManager.defaultDisplay.getSize(
            displayMetrics,
        )

        return displayMetrics.y
    }

    override fun onStart() {
        super.onStart()
        if (getPeekView() == null) return
        view?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val bsb = BottomSheetBehavior.from(view?.parent as View)
                    // This runs after layout, when the peek view has a real height. The listener
                    // then removes itself, so the peek height is set only once.
                    getPeekView()?.let { bsb.peekHeight = it.height }
                    view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            },
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val screenHeight = getScreenHeight()
        val peekHeightRatio = getPeekHeightRatio()

        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (screenHeight * peekHeightRatio).toInt(),
            )

        getBottomSheetView()?.layoutParams = params
    }
}
