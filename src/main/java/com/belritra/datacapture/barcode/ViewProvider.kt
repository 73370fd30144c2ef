/*
 * Returns the same wrapped view for whatever context is passed in.
 */
package com.belritra.datacapture.barcode

import android.content.Context

internal class ViewProvider(
    private val view: View
) : (Context) -> View {
    override fun invoke(context: Context): View = view
}
