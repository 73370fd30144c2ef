/*
 * For a given context, builds a FrameLayout with a fixed id that holds the supplied exit button,
 * centered at its own size.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

internal class ExitButtonWrapperFactory2(
    private val exitButton: ClickableButton
) : (Context) -> FrameLayout {

    override fun invoke(context: Context): FrameLayout =
        FrameLayout(context).apply {
            id = R.id.sc_find_exit_button_wrapper_view
            addView(
                exitButton,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
            // The wrapper starts hidden, so callers choose when it appears; INVISIBLE still keeps
            // its layout space.
            visibility = View.INVISIBLE
        }
}
