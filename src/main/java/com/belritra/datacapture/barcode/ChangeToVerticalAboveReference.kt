/*
 * Exposes IndicatorPopupPresenter.changeToVerticalAbove as a function value, passing the indicator
 * data and popup size straight through.
 */
package com.belritra.datacapture.barcode

internal class ChangeToVerticalAboveReference(private val arg: IndicatorPopupPresenter) : (DimensionProvider, PopupSize) -> Unit {

    override fun invoke(indicatorData: DimensionProvider, size: PopupSize) {
        this.arg.changeToVerticalAbove(indicatorData, size)
    }
}
