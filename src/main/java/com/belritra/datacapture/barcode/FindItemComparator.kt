/*
 * Orders tracked items so that those whose find item equals the given item come first.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem
import java.util.Comparator

internal class FindItemComparator(
    private val item: BarcodeFindItem
) : Comparator<TrackedFindItem> {
    /**
     * The arguments are swapped so that true sorts low: a matching first and a non-matching second
     * give compareValues(false, true), which is negative.
     */
    override fun compare(
        first: TrackedFindItem,
        second: TrackedFindItem
    ): Int = compareValues(second.findItem() == item, first.findItem() == item)
}
