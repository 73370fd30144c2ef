/*
 * Immutable record of a point's index, enabled flag, position and size.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.Point

class PointInfo(
    val index: Int,
    val isEnabled: Boolean,
    val position: Point,
    val size: Float
)
