/*
 * Creates a new ZoomSwitchControl for the stored context on every call, never reusing one.
 */
package com.belritra.datacapture.barcode

import android.content.Context

import com.belritra.datacapture.core.ui.control.ZoomSwitchControl

internal class ZoomSwitchControlFactory(
    private val context: Context
) : () -> ZoomSwitchControl {
    override fun invoke(): ZoomSwitchControl {
        return ZoomSwitchControl(context)
    }
}
