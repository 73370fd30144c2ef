/*
 * Stacks count popups in a LinearLayout that is added to a FrameLayout and placed there by
 * margins. Each popup is built from ButtonKey settings, added as a child view and indexed by its
 * tag, and later visibility changes look it up by that tag. measureSize reports the combined size
 * of the popups that are not GONE along the given orientation.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.util.Size
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible

class CountPopupContainer(context: Context) : LinearLayout(context), PopupContainer {
    companion object {
        /**
         * Computed lazily, so the provider first runs on the first setPosition and its result is
         * then reused; its Any value is cast to Number when read.
         */
        private val margin = lazy(PopupMarginProvider.instance)
    }

    private val popups: MutableMap<Int, CountPopupView> = mutableMapOf()

    init {
        background = resources.getDrawable(AppResources.drawable.sc_count_popup_background, context.theme)
        // Starts INVISIBLE, so it is not drawn until a caller changes its visibility.
        visibility = INVISIBLE
        // Size is read here but not used
        width
        height
    }

    override fun removeAllPopups() {
        for (popup in popups.values) {
            removeView(popup)
        }
        popups.clear()
    }

    override fun attachTo(container: FrameLayout) {
        container.addView(
            this,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun setPosition(leftMargin: Int, topMargin: Int) {
        (layoutParams as? FrameLayout.LayoutParams)?.apply {
            this.leftMargin = leftMargin
            this.topMargin = topMargin
            // Only left and top follow the caller, while right and bottom use the shared margin;
            // assigning layoutParams again makes the new margins take effect.
            this.rightMargin = (margin.value as Number).toInt()
            this.bottomMargin = (margin.value as Number).toInt()
        }.also {
            layoutParams = it
        }
    }

    override fun addPopup(settings: ButtonKey, onClick: () -> Unit) {
        val popupView = CountPopupView(
            context = context,
            labelText = settings.label(),
            numberLabelText = settings.numberLabel(),
            explanationText = settings.explanation(),
            onClickListener = PopupClickListener(onClick)
        )
        popupView.setPadding(
            0,
            (CountPopupView.verticalPadding().value as Number).toInt(),
            0,
            (CountPopupView.verticalPadding().value as Number).toInt()
        )
        addView(
            popupView,
            LinearLayout.LayoutParams(
                (CountPopupView.popupWidth().value as Number).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        )
        // A popup with a tag already in the map replaces the entry, but the earlier view stays in
        // the layout.
        popups[settings.tag()] = popupView
    }

    override fun setPopupVisible(tag: Int, isVisible: Boolean): Boolean {
        val popup = popups[tag]
        // The old visibility is read before the also block applies the new one, so true means the
        // state changed. Only VISIBLE counts as visible. A GONE popup asked to show returns true;
        // an unknown tag also returns true and changes nothing.
        return popup?.isVisible != isVisible
            .also {
                popup?.visibility = if (isVisible) {
                    VISIBLE
                } else {
                    GONE
                }
            }
    }

    /**
     * Returns the size of the visible popups in the container
     * @param orientation The orientation of the container
     */
    override fun measureSize(orientation: Orientation2): Size {
        // INVISIBLE popups still count, because only GONE gives up layout space.
        val visiblePopups = popups.values
            .filterNot { it.visibility == GONE }
            .map { it.contentSize() }

        // Popups of 100x40 and 80x50 give 180x50 horizontally and 100x90 vertically; with none
        // left, both give 0x0.
        return when (orientation) {
            Orientation2.HORIZONTAL -> Size(
                visiblePopups.sumOf { it.width },
                visiblePopups.maxOfOrNull { it.height } ?: 0
            )
            Orientation2.VERTICAL -> Size(
                visiblePopups.maxOfOrNull { it.width } ?: 0,
                visiblePopups.sumOf { it.height }
            )
        }
    }
}
