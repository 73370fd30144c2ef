/*
 * Gives a pixel point that always starts at horizontalStart. y is the rect's width plus spacing
 * and inset in portrait, or plus margin otherwise.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit

internal class ScanAreaTopPointMapper(
    private val owner: ScanAreaHolder
) : (Boolean) -> PointWithUnit {
    /**
     * With width 300, spacing 8 and inset 4, portrait y is 312.
     */
    override fun invoke(orientationIsPortrait: Boolean): PointWithUnit = if (orientationIsPortrait) {
        PointWithUnit(
            x = ScreenDimens.horizontalStart(),
            y = owner.rectHolder.width() +
                ScreenDimens.spacing() +
                ScreenDimens.inset(),
            unit = MeasureUnit.PIXEL
        )
    } else {
        PointWithUnit(
            x = ScreenDimens.horizontalStart(),
            y = owner.rectHolder.width() +
                ScreenDimens.margin(),
            unit = MeasureUnit.PIXEL
        )
    }
}
