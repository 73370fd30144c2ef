/*
 * Turns an animation value into a view update: the value is read as progress, mapped to a
 * FloatRect by the factory, and applied to the view.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class AnimatedViewUpdater(
    private val specFactory: (Float) -> FloatRect,
    private val view: View
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The cast throws if the value is null or not a Number.
        val progress = (value as Number).toFloat()
        val animatedSpec = specFactory(progress)
        view.applySpec(animatedSpec)
    }
}
