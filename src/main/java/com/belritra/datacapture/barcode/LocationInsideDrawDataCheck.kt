/*
 * Tests whether a point lies inside the first draw data's quadrilateral, giving false when that
 * draw data, its path holder or its quadrilateral is null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.internal.sdk.common.geometry.contains

private object LocationInsideDrawDataCheck :
    (DrawData?, DrawData?, Point) -> Boolean {
    override fun invoke(
        view: DrawData?,
        trackedDrawData: DrawData?,
        point: Point
    ) = if (view != null) {
        view.quadrilateralPathHolder?.quadrilateral?.contains(point) ?: false
    } else {
        false
    }

}
