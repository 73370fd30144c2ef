/*
 * Wraps a no-argument lambda as a function object that runs it on each invocation.
 */
package com.belritra.datacapture.barcode

internal class ActionForwarder(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() = action()
}
