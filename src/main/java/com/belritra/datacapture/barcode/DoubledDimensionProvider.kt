package com.belritra.datacapture.barcode

import kotlin.math.roundToInt

/**
 * Returns twice the animated dot size, rounded to the nearest integer.
 */
internal object DoubledDimensionProvider: () -> Int {
    override fun invoke(): Int {
        // For example, a dot size of 7.4 doubles to 14.8, which rounds to 15.
        return (AnimatedDotView.dotSize.value.toFloat() * 2).roundToInt()
    }
}
