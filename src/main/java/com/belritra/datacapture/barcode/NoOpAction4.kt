/*
 * A shared no-argument function object that does nothing when invoked.
 */
package com.belritra.datacapture.barcode

internal object NoOpAction4 : () -> Unit {
    override fun invoke() = Unit
}
