/*
 * Function object that passes an indicator and popup sizes on to the presenter's
 * changeToHorizontalRight.
 */
package com.belritra.datacapture.barcode

private class ChangeToHorizontalRightReference(
    private val receiver: IndicatorPopupPresenter
) : (IndicatorData, PopupSizes) -> Unit {
    override fun invoke(view: IndicatorData, popupSize: PopupSizes) {
        receiver.changeToHorizontalRight(view, popupSize)
    }
}
