/*
 * Action that does nothing when invoked, for use where a callback is required.
 */
package com.belritra.datacapture.barcode

private object NoOpAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
