/*
 * Wraps an optional Boolean callback as an action that reports false; a null callback does
 * nothing.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.async.Callback

internal class DismissCallbackAction(private val callback: Callback<Boolean>?) : () -> Unit {

    override fun invoke() {
        callback?.run(false)
    }
}
