/*
 * Installs the owner's touch listener when the view is attached and removes it on detach, but only
 * while the owner's layout mode is FLOATING.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class FloatingTouchListener(
    private val owner: AnimatableView,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        if (owner.currentLayoutMode == LayoutMode.FLOATING) {
            view.setOnTouchListener(owner.touchListener)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        // The mode is checked again at detach rather than remembered from attach.
        if (owner.currentLayoutMode == LayoutMode.FLOATING) {
            view.setOnTouchListener(null)
        }
    }
}
