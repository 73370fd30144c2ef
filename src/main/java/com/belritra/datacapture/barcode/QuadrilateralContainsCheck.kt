/*
 * Returns true only if the previous highlight has a path holder whose quadrilateral contains
 * location; a null at any step gives false.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.internal.sdk.common.geometry.contains

private object QuadrilateralContainsCheck : (ItemHighlight?, ItemHighlight?, Point) -> Boolean {
    override fun invoke(
        prev: ItemHighlight?,
        current: ItemHighlight?,
        location: Point
    ): Boolean {
        return prev?.getPathHolder()?.getQuadrilateral()?.contains(location) ?: false
    }
}
