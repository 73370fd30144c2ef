/*
 * Yields a new view id from View.generateViewId on each call.
 */
package com.belritra.datacapture.barcode

import android.view.View

private object ViewIdGenerator : () -> Int {
    override fun invoke(): Int = View.generateViewId()
}
