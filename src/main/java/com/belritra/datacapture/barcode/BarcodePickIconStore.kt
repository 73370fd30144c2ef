/*
 * Keeps per-state icon overrides for pick highlights in two maps, one for the default look and one
 * for the selected look. Each setter builds an icon from a bitmap or a resource id, passing along
 * the matching built-in icon, and stores it under the state. A later set for the same state
 * replaces the earlier one. Getters return the stored icon, or fall back to HighlightPickIcon or
 * SelectedPickIcon when nothing was set for that state.
 */
package com.belritra.datacapture.barcode

import android.graphics.Bitmap
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickHighlightStyleIconsHolder
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState

internal class BarcodePickIconStore : BarcodePickHighlightStyleIconsHolder {

  override fun setSelectedIconFromBitmap(bitmap: Bitmap, state: BarcodePickState) {
    selectedIcons[state] =
      pickIconFromBitmap(bitmap, SelectedPickIcon)
  }

  override fun setDefaultIconFromResource(resId: Int, state: BarcodePickState) {
    defaultIcons[state] =
      pickIconFromResource(resId, HighlightPickIcon)
  }

  override fun setDefaultIconFromBitmap(bitmap: Bitmap, state: BarcodePickState) {
    defaultIcons[state] =
      pickIconFromBitmap(bitmap, HighlightPickIcon)
  }

  /**
   * If no default is stored for the state, the fallback is HighlightPickIcon.
   */
  override fun getDefaultIcon(state: BarcodePickState): BarcodePickIcon =
    defaultIcons[state] ?: HighlightPickIcon

  override fun setSelectedIconFromResource(resId: Int, state: BarcodePickState) {
    selectedIcons[state] =
      pickIconFromResource(resId, SelectedPickIcon)
  }

  override fun getSelectedIcon(state: BarcodePickState): BarcodePickIcon =
    selectedIcons[state] ?: SelectedPickIcon

  /**
   * Read by getDefaultIcon and written by both setDefaultIcon methods.
   */
  private val defaultIcons: MutableMap<BarcodePickState, BarcodePickIcon> = mutableMapOf()
  private val selectedIcons: MutableMap<BarcodePickState, BarcodePickIcon> = mutableMapOf()
}
