/*
 * Wraps a one-argument function and its stored argument as a no-argument action, and discards the
 * result.
 */
package com.belritra.datacapture.barcode

internal class InvokeWithArgumentAction(
    private val function: (Any?) -> Any?,
    private val argument: Any?
) : () -> Unit {
    override fun invoke() {
        function.invoke(argument)
    }
}
