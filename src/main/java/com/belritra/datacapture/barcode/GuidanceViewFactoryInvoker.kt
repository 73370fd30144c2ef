/*
 * Calls createView on the factory, which must be a DefaultGuidanceViewFactory, or the cast throws.
 */
package com.belritra.datacapture.barcode

internal class GuidanceViewFactoryInvoker(private val arg: BarcodeCallbackMarker) : () -> Any? {

    override fun invoke(): Any? {
            return (arg as DefaultGuidanceViewFactory).createView()
        }
}
