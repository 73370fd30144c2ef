/*
 * Blends two rectangles edge by edge, weighting from by 1 - t and to by t.
 */
package com.belritra.datacapture.barcode

internal class RectInterpolator(private val from: FloatRect, private val to: FloatRect) {

  /**
   * At t = 0 this returns from, and at t = 1 it returns to; values outside 0..1 extrapolate.
   * Example: a left edge going from 0 to 100 at t = 0.25 gives 0*0.75 + 100*0.25 = 25.
   */
  fun interpolate(interpolatedValue: Float): FloatRect {
    val r1Weight: Float = (1f - interpolatedValue)
    val r2Weight: Float = (interpolatedValue * 1f)
    val intermediateRectR1 =
      FloatRect(
        from.left * r1Weight,
        from.top * r1Weight,
        from.right * r1Weight,
        from.bottom * r1Weight)

    val intermediateRectR2 =
      FloatRect(
        to.left * r2Weight,
        to.top * r2Weight,
        to.right * r2Weight,
        to.bottom * r2Weight)
    return FloatRect(
      intermediateRectR1.left + intermediateRectR2.left,
      intermediateRectR1.top + intermediateRectR2.top,
      intermediateRectR1.right + intermediateRectR2.right,
      intermediateRectR1.bottom + intermediateRectR2.bottom
    )
  }
}
