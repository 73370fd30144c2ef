/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.belritra.datacapture.barcode

internal object EmptyUnitAction : () -> Unit {
    override fun invoke() {}
}
