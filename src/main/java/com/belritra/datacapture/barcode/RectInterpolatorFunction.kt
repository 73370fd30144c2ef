/*
 * Lets the interpolator be called with any Number, converted to Float as the blend factor.
 */
package com.belritra.datacapture.barcode

internal class RectInterpolatorFunction(private val interpolator: RectInterpolator) :
  (Number) -> FloatRect {
  override fun invoke(value: Number): FloatRect {
    return interpolator.interpolate(value.toFloat())
  }
}
