/*
 * Returns the given capture view for any context, first giving it the find view id if it has no
 * id.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.View

import com.belritra.datacapture.core.ui.DataCaptureView

private class ViewIdAssigner(
    private val dataCaptureView: DataCaptureView
) : (Context) -> View {
    override fun invoke(context: Context): View = dataCaptureView.apply {
        if (id == View.NO_ID) {
            id = R.id.sc_find_datacapture_view
        }
    }
}
