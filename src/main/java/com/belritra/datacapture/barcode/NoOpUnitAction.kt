/*
 * A shared no-argument action whose invocation has no effect.
 */
package com.belritra.datacapture.barcode

internal object NoOpUnitAction : () -> Unit {
    override fun invoke() {}
}
