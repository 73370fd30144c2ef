/*
 * Wraps the given drawers, in argument order, into one CombinedHighlightDrawer; the receiver style
 * itself is not read.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.BarcodePickDrawer
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.BarcodePickDrawerStyle

fun BarcodePickDrawerStyle.combineDrawers(vararg drawers: BarcodePickDrawer): BarcodePickDrawer {
    return CombinedHighlightDrawer(drawers.toList())
}
