package com.belritra.datacapture.barcode

/**
 * Adapts the presenter's changeToHorizontalRight to a two-argument function, forwarding both
 * arguments unchanged.
 */
internal class HorizontalRightPopupAction(
    private val receiver: IndicatorPopupPresenter
) : (IndicatorData, PopupSizes) -> Unit {

    override fun invoke(
        indicatorData: IndicatorData,
        popupSizes: PopupSizes
    ) = receiver.changeToHorizontalRight(indicatorData, popupSizes)
}
