/*
 * Gives a pixel point from the holder's rect size. In portrait, x is width plus spacing plus
 * inset; otherwise it is width plus margin. y is height plus margin in both cases.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit

internal class ScanAreaBottomPointMapper(
    private val owner: ScanAreaHolder
) : (Boolean) -> PointWithUnit {
    /**
     * With width 300, spacing 8 and inset 4, portrait x is 312.
     */
    override fun invoke(orientationIsPortrait: Boolean): PointWithUnit = if (orientationIsPortrait) {
        PointWithUnit(
            x = owner.rectHolder.width() +
                ScreenDimens.spacing() +
                ScreenDimens.inset(),
            y = owner.rectHolder.height() +
                ScreenDimens.margin(),
            unit = MeasureUnit.PIXEL
        )
    } else {
        PointWithUnit(
            x = owner.rectHolder.width() +
                ScreenDimens.margin(),
            y = owner.rectHolder.height() +
                ScreenDimens.margin(),
            unit = MeasureUnit.PIXEL
        )
    }
}
