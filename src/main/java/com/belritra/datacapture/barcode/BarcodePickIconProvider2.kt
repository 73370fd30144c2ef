/*
 * Maps each pick state to an icon: ignored and unknown items get the highlight icon, to-pick and
 * picked items get their own drawable resources.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState

internal class BarcodePickIconProvider2 : BarcodePickStateIconProvider {
    override fun getIcon(state: BarcodePickState): BarcodePickIcon {
        // This when is used as a value with no else branch, so it must cover every state to
        // compile.
        return when (state) {
            BarcodePickState.IGNORE -> HighlightPickIcon
            BarcodePickState.UNKNOWN -> HighlightPickIcon
            BarcodePickState.TO_PICK -> ResourcePickIcon(R.drawable.sc_ic_barcode_pick_to_pick)
            BarcodePickState.PICKED -> ResourcePickIcon(R.drawable.sc_ic_barcode_pick_picked)
        }
    }

    override fun getOverlayIcon(state: BarcodePickState): BarcodePickIcon {
        // NullBarcodePickIcon is returned whatever the state.
        return NullBarcodePickIcon
    }
}
