/*
 * Exposes the host's shouldShowPauseButton flag as a get/set pair that delegates directly and
 * holds no state.
 */
package com.belritra.datacapture.barcode

internal class ShouldShowPauseButtonProperty(private val arg: DotOverlayHost) {

    fun get() : Boolean {
        return arg.getShouldShowPauseButton()
    }

    fun set(value: Boolean) {
        arg.setShouldShowPauseButton(value)
    }
}
