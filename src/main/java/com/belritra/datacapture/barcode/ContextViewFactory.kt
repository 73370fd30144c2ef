/*
 * Java-callable factory that returns a ButtonViewProvider for the given context, typed as
 * EventMarker.
 */
package com.belritra.datacapture.barcode

import android.content.Context

object ContextViewFactory {
    @JvmStatic
    fun create(context: Context) : EventMarker {
        return ButtonViewProvider(context)
    }
}
