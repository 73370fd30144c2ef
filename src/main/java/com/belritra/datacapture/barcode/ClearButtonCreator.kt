/*
 * Each call builds a fresh button from the view provider and forwards its clicks to the owner's
 * callback, ignoring clicks while that callback is null.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal class ClearButtonCreator(
    private val viewProvider: EventMarker,
    private val owner: ExitButtonPresenter,
) : () -> ClickableButton {
    override fun invoke(): ClickableButton {
        return (viewProvider as ButtonEventMarker).createButton().apply {
            setOnClickListener { view ->
                handleClick(view)
            }
        }
    }

    private fun handleClick(view: View) {
        owner.callback?.invoke()
    }
}
