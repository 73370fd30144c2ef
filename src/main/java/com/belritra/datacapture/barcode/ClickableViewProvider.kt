/*
 * Creates the shutter view through the owner's shutter factory and routes clicks on that view to
 * the owner's shutter callback.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class ClickableViewProvider(private val owner: ShutterController) : () -> ConstantValues {

    override fun invoke(): ConstantValues {
        // The owner's shutter() must return a FindShutterViewFactory, or this cast throws.
        var v = owner.shutter() as FindShutterViewFactory
        val shutter = v.createShutter()
        shutter.setOnClickListener { dispatchClick(owner, it) }
        return shutter
    }
    private fun dispatchClick(owner: ShutterController, view: View) {
        // The callback is read at click time, so one set later is still used, and a null one means
        // the click is ignored.
        val l = owner.getOnShutterClicked()
        if(l != null) {
            l.invoke()
        }
    }
}
