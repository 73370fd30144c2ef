package com.belritra.datacapture.barcode

/**
 * Function that does nothing.
 */
internal object UnitFunction : () -> Unit {
    /**
     * No-op for places that need a () -> Unit callback.
     */
    override fun invoke() {
    }
}
