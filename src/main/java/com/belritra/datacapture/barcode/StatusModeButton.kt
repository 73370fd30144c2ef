/*
 * Status mode toggle drawn as two stacked images, an enabled/disabled image and an active image,
 * which are cross-faded by alpha. A click flips isActive through setActiveState, which updates the
 * images and then calls the listener with the new state and a notify flag. When the change is
 * animated, an animating flag blocks further toggles until the enabled image's fade ends.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults

/**
 * Button for toggling status mode.
 */
class StatusModeButton(
    context: Context,
    animateOnClick: Boolean,
    signalStatusModeEnabled: (Boolean, Boolean) -> Unit
) : FrameLayout(context) {

    var isActive: Boolean = false
        private set

    /**
     * Set while a 300 ms fade runs and cleared only by the enabled image's end action.
     */
    private var animating = false

    private val enabledImage: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.sc_button_status_enabled)
        adjustViewBounds = true
    }

    private val activeImage: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.sc_button_status_active)
        adjustViewBounds = true
        // Starts hidden because the button starts inactive.
        alpha = 0f
    }

    private var listener = signalStatusModeEnabled

    private fun onAnimationEnd() {
        animating = false
    }

    private fun onClick(animated: Boolean) {
        setActiveState(!isActive, true, animated)
    }

    init {
        addView(enabledImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(activeImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        contentDescription = BarcodeCountViewDefaults.statusModeButtonContentDescription

        setOnClickListener { onClick(animateOnClick) }
    }

    /**
     * While active, the whole button fades to half alpha when disabled. While inactive, the base
     * image switches to the disabled drawable instead.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (isActive) {
            alpha = if (enabled) 1.0f else 0.5f
        } else {
            enabledImage.setImageResource(
                if (enabled) R.drawable.sc_button_status_enabled else R.drawable.sc_button_status_disabled
            )
        }
    }

    fun setActiveState(isActive: Boolean, notify: Boolean, animated: Boolean) {
        if (animated) {
            synchronized(this) {
                // A toggle requested during an animation is dropped, along with its listener call,
                // so isActive stays unchanged.
                if (!animating) {
                    animating = true
                    this.isActive = isActive
                    enabledImage.animate()
                        .setDuration(300)
                        .alpha(if (this.isActive) 0f else 1.0f)
                        .withEndAction { onAnimationEnd() }
                        .start()
                    activeImage.animate()
                        .setDuration(300)
                        .alpha(if (!this.isActive) 0f else 1.0f)
                        .start()
                    // The listener fires when the fade starts, not when it ends.
                    listener(this.isActive, notify)
                }
            }
        } else {
            this.isActive = isActive
            enabledImage.alpha = if (this.isActive) 0f else 1.0f
            activeImage.alpha = if (!this.isActive) 0f else 1.0f
            listener(this.isActive, notify)
        }
    }
}
