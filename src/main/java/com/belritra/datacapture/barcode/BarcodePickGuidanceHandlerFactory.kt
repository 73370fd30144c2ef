/*
 * Gives Java callers a static way to build a DefaultBarcodePickGuidanceHandler. It passes the
 * context and the two factory arguments on in the order received, and returns the result typed as
 * BarcodePickGuidanceHandler.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import com.belritra.datacapture.barcode.internal.module.pick.ui.guidances.BarcodePickGuidanceHandler

object BarcodePickGuidanceHandlerFactory {
    @JvmStatic
    fun createGuidanceHandler(
        context: Context,
        loadingViewFactory: BarcodePickGuidanceSettings,
        guidanceViewFactory: BarcodeCallbackMarker
    ): BarcodePickGuidanceHandler {
        val handler: BarcodePickGuidanceHandler =
            DefaultBarcodePickGuidanceHandler(context, loadingViewFactory, guidanceViewFactory)
        return handler
    }
}
