/*
 * Forwards both Booleans, in order, to the owner's onToggleChanged callback, which is looked up
 * again on each call.
 */
package com.belritra.datacapture.barcode

internal class BooleanPairForwarder(private val owner: ToggleController) : (Boolean, Boolean) -> Unit {
    override fun invoke(value: Boolean, flag: Boolean) {
        owner.getOnToggleChanged().invoke(value, flag)
    }
}
