/*
 * Builds a frame layout that holds the given shutter button, centred at its wrap-content size,
 * with a fixed id.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

internal class ShutterButtonContainerFactory(
    private val shutterButton: View
) : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context).apply {
            id = R.id.sc_find_shutter_button_container_view
            // Children may draw outside this container's bounds, so a button that grows or moves
            // past its slot is not cut off.
            clipChildren = false

            addView(
                shutterButton,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )

            // The container starts invisible, so it stays hidden until its visibility is changed
            // elsewhere.
            visibility = View.INVISIBLE
        }
    }
}
