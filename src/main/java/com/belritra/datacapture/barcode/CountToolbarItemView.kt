package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Toolbar entry whose icon tint, text color and title all follow the selected state.
 */
class CountToolbarItemView : LinearLayout {
    private val icon: ImageView
    private val title: TextView
    /**
     * Titles default to empty, so an unset title shows no text.
     */
    private var selectedTitle: String = ""
    private var unselectedTitle: String = ""
    private var selected: Boolean = false

    constructor(context: Context) : super(context) {
        // Inflates into this view; the layout must contain both the icon and title ids.
        val root = View.inflate(context, R.layout.sc_barcode_count_toolbar_item, this)
        icon = root.findViewById(R.id.icon)
        title = root.findViewById(R.id.title)
    }

    /**
     * Sets the icon displayed for the toolbar item.
     * @param resId A drawable resource id of an image.
     */
    fun setIconResource(resId: Int) {
        icon.setImageResource(resId)
        updateAppearance()
    }

    /**
     * Sets the title that will be displayed when the toolbar item is selected.
     */
    fun setSelectedTitle(value: String) {
        selectedTitle = value
        updateAppearance()
    }

    /**
     * Sets the title that will be displayed when the toolbar item is not selected.
     */
    fun setUnselectedTitle(value: String) {
        unselectedTitle = value
        updateAppearance()
    }

    /**
     * Set whether this toolbar item is selected or not.
     */
    fun setItemSelected(value: Boolean) {
        selected = value
        updateAppearance()
    }

    /**
     * Every setter calls this, so the view reflects the latest state whatever order setters run
     * in.
     */
    private fun updateAppearance() {
        if (selected) {
            // Setting isSelected lets state-based drawables switch together with the tint.
            icon.isSelected = true
            icon.setColorFilter(HIGHLIGHT_COLOR)
            title.setTextColor(HIGHLIGHT_COLOR)
            title.text = selectedTitle
        } else {
            icon.isSelected = false
            icon.setColorFilter(NORMAL_COLOR)
            title.setTextColor(NORMAL_COLOR)
            title.text = unselectedTitle
        }
    }

    companion object {
        /**
         * Parsed once when the class loads; parseColor throws on malformed strings.
         */
        private val HIGHLIGHT_COLOR = Color.parseColor("#FBC02C")
        private val NORMAL_COLOR = Color.parseColor("#FFFFFF")
    }
}
