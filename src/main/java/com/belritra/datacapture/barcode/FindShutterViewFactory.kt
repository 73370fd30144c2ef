/*
 * Creates shutter views for the find UI, each with a fresh id from ViewIdSource and a localized
 * content description.
 */
package com.belritra.datacapture.barcode

import android.content.Context

internal class FindShutterViewFactory(private val context: Context) : ShutterViewFactory {

    override fun createShutter(): ShutterView {
        return ShutterView(context).apply {
            id = ViewIdSource.nextId()
            contentDescription = context.getString(R.string.sc_barcode_find_shutter_content_description)
        }
    }
}
