/*
 * Click handler that delegates selecting the clicked ZoomButton to
 * DataCaptureView2.selectZoomButton, then passes the bar's selected factor to onFactorSelected if
 * one is set.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class ZoomLevelChangeHandler(
    private val arg: DataCaptureView2
) : (View) -> Unit {

    override fun invoke(v: View) {
        val button = (v as ZoomButton)
        DataCaptureView2.selectZoomButton(arg, button)
        val lambda = arg.getOnFactorSelected()
        if(lambda != null) {
            lambda(arg.getSelectedFactor())
        }
    }
}
