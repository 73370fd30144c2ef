/*
 * Applies the enabled flag to the target view when there is one, then runs onEnabled either way.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal class EnabledToggleAction(
  private val celebrationByView: ContextViewBuilder,
  private val enabled: Boolean,
  private val onEnabled: () -> Unit
) : (ViewGroup) -> Unit {
  override fun invoke(rootLayout: ViewGroup) {
    val targetView = celebrationByView.targetView()
    targetView?.isEnabled = enabled
    onEnabled()
  }
}
