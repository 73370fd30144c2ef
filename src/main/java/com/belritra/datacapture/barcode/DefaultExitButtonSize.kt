package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * Default exit button size: 56dp converted to pixels.
 */
internal object DefaultExitButtonSize : () -> Int {
  override fun invoke(): Int {
    // For example, at a display density of 2.0, 56dp gives 112 pixels.
    return 56.pxFromDp()
  }
}
