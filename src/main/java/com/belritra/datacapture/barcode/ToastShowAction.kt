/*
 * Makes the given toast view visible when invoked; the toast view's fade-in uses it as its end
 * action.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class ToastShowAction(
    private val toastView: SparkScanToastView
) : () -> Unit {
    override fun invoke() {
        toastView.visibility = View.VISIBLE
    }
}
