/*
 * Turns a tracked object into overlay draw data. Its location quadrilateral goes through the
 * injected mapper, is grown to at least minSize and is paired with the given pick state.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.batch.capture.TrackedObject
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.Size2

internal class QuadrilateralTrackProcessor(
    private val minSize: Size2,
    private val quadrilateralMapper: (Quadrilateral) -> Quadrilateral
) : PickStateResolver {
    override fun resolvePickState(
        track: TrackedObject,
        pickState: BarcodePickState,
        missingState: BarcodePickState?
    ): OverlayDrawData {
        val rawQuadrilateral = track.location()
        // Mapping happens before the minimum size is enforced, so minSize applies to the mapped
        // quadrilateral.
        val quadrilateral = quadrilateralMapper(rawQuadrilateral)

        return OverlayDrawData(
            highlightRect = quadrilateral.withMinimumSize(minSize),
            state = pickState
        )
    }
}
