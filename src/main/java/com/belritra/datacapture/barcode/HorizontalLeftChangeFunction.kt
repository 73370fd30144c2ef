/*
 * Adapter that passes indicator data and popup sizes on to the presenter's horizontal-left layout
 * change.
 */
package com.belritra.datacapture.barcode

private class HorizontalLeftChangeFunction(val presenter: IndicatorPopupPresenter) :
    (IndicatorData, PopupSizes) -> Unit {
    override fun invoke(indicatorData: IndicatorData, popupSizes: PopupSizes) {
        presenter.changeToHorizontalLeft(indicatorData, popupSizes)
    }
}
