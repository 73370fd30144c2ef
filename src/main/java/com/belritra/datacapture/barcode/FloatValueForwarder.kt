/*
 * Wraps a Float callback and passes each value through to it unchanged.
 */
package com.belritra.datacapture.barcode

internal class FloatValueForwarder(
        private val arg : (Float) -> Unit
) : (Float) -> Unit {

    override fun invoke(value: Float) {
        arg(value)
    }
}
