/*
 * Drives the user guidance view shown over a FrameLayout. createGuidanceView builds and records
 * the view, and each show method hands a shower task to a ContainerPresenter that wraps the
 * container. While shouldShowGuidance is false, show calls do nothing, so their onDone callbacks
 * are never invoked.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults

class UserGuidanceController(container: FrameLayout) : UserGuidancePresenter {

    /**
     * Set only by createGuidanceView. Until then it is null, which makes hideGuidance a no-op.
     */
    var guidanceView: UserGuidanceView? = null
        private set
    /**
     * Checked at every show call but not by hideGuidance or resetGuidance, so changing it affects
     * only later show calls.
     */
    var shouldShowGuidance: Boolean = BarcodeCountViewDefaults.shouldShowUserGuidanceView
    private val animator: ContainerPresenter = ContainerPresenter(container)



    fun createGuidanceView(context: Context) : UserGuidanceView {
        // The view is centred at wrap-content size. This method does not add it to the container,
        // and calling it again replaces the stored view.
        val eg = UserGuidanceView(context, null ,0)
        eg.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        guidanceView = eg
        return eg
    }

    fun showMoveFurtherGuidance(shouldShowMessage : Boolean, msg : String?, onDone : () -> Unit) {
        if (shouldShowGuidance) {
            animator.runWithContainer(MoveFurtherGuidanceShower(
                    shouldShowMessage,
                    this,
                    msg,
                    onDone))
        }
    }

    fun showMoveCloserGuidance(shouldShowMessage : Boolean, msg : String?, onDone : () -> Unit) {
        if (shouldShowGuidance) {
            animator.runWithContainer(MoveCloserGuidanceShower(
                    shouldShowMessage,
                    this,
                    msg,
                    onDone))
        }
    }

    fun hideGuidance() {
        guidanceView?.hide()
    }

    fun resetGuidance() {
        // Unlike the show methods, this ignores shouldShowGuidance and passes the current,
        // possibly null, guidanceView to runWithView.
        animator.runWithView(GuidanceResetter(this), guidanceView)
    }

    fun showGuidance(shouldShowMessage : Boolean, msg : String?, onDone : () -> Unit) {
        if (shouldShowGuidance) {
            animator.runWithContainer(GuidanceShower(
                    shouldShowMessage,
                    this,
                    msg,
                    onDone))
        }
    }
}
