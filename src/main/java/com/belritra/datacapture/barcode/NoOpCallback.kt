/*
 * A shared no-argument function object that does nothing when invoked.
 */
package com.belritra.datacapture.barcode

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
