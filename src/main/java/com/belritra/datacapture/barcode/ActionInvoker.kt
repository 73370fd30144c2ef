/*
 * Callback that ignores its argument and refreshes the owner's overlay.
 */
package com.belritra.datacapture.barcode

private class ActionInvoker(private val owner: DotOverlayHost) :
    Function1<DimensionConstants2, Unit> by {
    owner.overlay.refresh()
}
