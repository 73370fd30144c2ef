/*
 * Adapter that passes indicator data and popup sizes on to the presenter's horizontal-right layout
 * change.
 */
package com.belritra.datacapture.barcode

private class HorizontalRightChangeFunction(val presenter: IndicatorPopupPresenter) :
    (IndicatorData, PopupSizes) -> Unit {
    override fun invoke(indicatorData: IndicatorData, popupSizes: PopupSizes) {
        presenter.changeToHorizontalRight(indicatorData, popupSizes)
    }
}
