/*
 * Creates a new TorchSwitchControl for the stored context on every call, so no instance is shared
 * between calls.
 */
package com.belritra.datacapture.barcode

import android.content.Context

import com.belritra.datacapture.core.ui.control.TorchSwitchControl

internal class TorchSwitchControlFactory(
    private val context: Context
) : () -> TorchSwitchControl {
    override fun invoke(): TorchSwitchControl {
        return TorchSwitchControl(context)
    }
}
