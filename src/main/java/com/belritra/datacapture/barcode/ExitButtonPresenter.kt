/*
 * Creates the exit button lazily and adds it to a RelativeLayout parent on attach. It sets the
 * button's visibility and icon state, then places it through the positioner. The callback is only
 * held here for readers.
 */
package com.belritra.datacapture.barcode

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.ui.exitbutton.ExitButtonWrapper

internal class ExitButtonPresenter(
  factory: EventMarker,
  private val positioner: BarcodePickIconDefaults,
) : ExitButtonWrapper {
  private val button by lazy(ClearButtonCreator(factory, this))
  private lateinit var parent: RelativeLayout

  override fun attach(parent: ViewGroup, data: ExitButtonData) {
    // The cast fails for any other ViewGroup, and updatePosition needs parent set here first
    // because it is lateinit.
    this.parent = parent as RelativeLayout
    parent.addView(button)
    button.apply {
      visibility = if (data.isVisible()) View.VISIBLE else View.INVISIBLE
      setHighlighted(false)
      setIconShown(true)
    }
    updatePosition()
  }

  fun getCallback(): (() -> Unit)? {
    return callback
  }

  override fun setCallback(value: (() -> Unit)?) {
    callback = value
  }

  override fun updatePosition() {
    positioner.position(button, parent)
  }

  private var callback: (() -> Unit)? = null
}
