/*
 * Click handler for a bar of zoom buttons. It marks only the clicked button as selected, stores
 * that button's factor, and then reports the factor to onFactorSelected if a listener is set.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class ZoomButtonSelector(private val arg: DataCaptureView2) : (View) -> Unit {

    override fun invoke(v: View) {
        val button = v as ZoomButton
        val childCount = arg.getChildCount()
        for(i in 0..childCount - 1) {
            val child = arg.getChildAt(i)
            // Every child must be a ZoomButton, or this cast throws.
            val childButton = (child as ZoomButton)
            val value = (childButton == button)
            childButton.setSelected(value)
        }
        arg.setSelectedFactor(button.getFactor())
        val listener = arg.getOnFactorSelected()
        if(listener != null) {
            // The listener receives the factor read back from the bar after it is stored.
            listener(arg.getSelectedFactor())
        }
    }
}
