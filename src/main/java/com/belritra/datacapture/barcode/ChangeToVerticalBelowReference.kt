/*
 * Exposes IndicatorPopupPresenter.changeToVerticalBelow as a function value, passing the indicator
 * dimensions and popup size to the presenter unchanged.
 */
package com.belritra.datacapture.barcode

internal class ChangeToVerticalBelowReference(private val arg: IndicatorPopupPresenter) : (DimensionProvider, PopupSize) -> Unit {
    override fun invoke(
        indicatorData: DimensionProvider,
        popupSize: PopupSize,
    ) {
        this.arg.changeToVerticalBelow(indicatorData, popupSize)
    }
}
