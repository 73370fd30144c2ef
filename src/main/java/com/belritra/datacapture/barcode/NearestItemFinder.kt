/*
 * For a touch point, picks the highlight whose quadrilateral contains that point; when several
 * overlap, it takes the one whose bounding-rect centre is closest.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.internal.sdk.common.geometry.contains
import com.belritra.datacapture.core.internal.sdk.extensions.center
import com.belritra.datacapture.core.internal.sdk.extensions.distanceSquared

internal class NearestItemFinder(
    private val items: Map<*, ItemHighlight>,
) : (Point) -> ItemHighlight? {

    override fun invoke(location: Point): ItemHighlight? {
        val matchingItems = items.values.filter { item ->
            val quad = item.shape.quadrilateral
            quad.contains(location)
        }
        // Null when no quadrilateral contains the point; a single match is returned without
        // measuring.
        var nearestItem = matchingItems.firstOrNull()
        if (matchingItems.size > 1) {
            // Squared distances keep the same order as real ones without a square root: centres 3
            // and 5 units away give 9 and 25, so the first wins.
            var nearestDistance = matchingItems.first().boundingRect.center().distanceSquared(location)
            matchingItems.asSequence().drop(1).forEach { item ->
                val distance = item.boundingRect.center().distanceSquared(location)
                // Only a strictly smaller distance replaces the pick, so ties keep the earlier
                // item in map order.
                if (nearestDistance.compareTo(distance) > 0) {
                    nearestDistance = distance
                    nearestItem = item
                }
            }
        }
        return nearestItem
    }
}
