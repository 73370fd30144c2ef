/*
 * Do-nothing action, usable wherever a () -> Unit callback is required.
 */
package com.belritra.datacapture.barcode

internal object NoOpAction2 : () -> Unit {

    override fun invoke() {

    }
}
