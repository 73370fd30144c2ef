/*
 * Mutable property reference to DotOverlayHost.shouldShowProgressBar bound to a receiver; get and
 * set cast the receiver to DotOverlayHost and set casts the value to Boolean, so another type
 * makes the cast throw.
 */
package com.belritra.datacapture.barcode

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ShouldShowProgressBarProperty(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, DotOverlayHost::class.java, "shouldShowProgressBar", "getShouldShowProgressBar()Z", 0) {
    override fun get(): Any = (this.receiver as DotOverlayHost).shouldShowProgressBar

    override fun set(value: Any?) {
        (this.receiver as DotOverlayHost).shouldShowProgressBar = (value as Boolean)
    }
}
