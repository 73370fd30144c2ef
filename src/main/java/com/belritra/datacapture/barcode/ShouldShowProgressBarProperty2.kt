/*
 * Exposes the receiver's shouldShowProgressBar as a mutable property object, where get and set
 * read and write the receiver directly and all other members come from the bound property
 * reference.
 */
package com.belritra.datacapture.barcode

import kotlin.reflect.KMutableProperty0

internal class ShouldShowProgressBarProperty2(
    private val receiver: DotOverlayHost
) : KMutableProperty0<Boolean> by receiver::shouldShowProgressBar {
    override fun get(): Boolean {
        return receiver.shouldShowProgressBar
    }

    override fun set(value: Boolean) {
        receiver.shouldShowProgressBar = value
    }
}
