package com.belritra.datacapture.barcode

/**
 * When invoked, it resets the owner's ratio and clears its ratio view's listener. The passed ratio
 * is ignored.
 */
internal class ListenerResetAction(private val owner: ResolutionRatioBinder) : (Float) -> Unit {
    override fun invoke(resolutionRatio: Float) {
        ResolutionRatioBinder.resetRatio(owner)
        ResolutionRatioBinder.ratioView(owner).listener = null
    }
}
