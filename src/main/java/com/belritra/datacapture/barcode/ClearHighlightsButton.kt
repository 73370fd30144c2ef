/*
 * A horizontal control that pairs a clear-screen icon with a bold white label, both vertically
 * centred. The constructor builds the whole view tree, so the label already exists when
 * setLabelText is called, and disabling the control also dims it.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal class ClearHighlightsButton(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : LinearLayout(context, attrs, defStyle) {

    private val label: TextView

    init {
        orientation = HORIZONTAL
        // 12dp on every side, converted to pixels for the current density.
        setPadding(12.pxFromDp(), 12.pxFromDp(), 12.pxFromDp(), 12.pxFromDp())
        background = resources.getDrawable(R.drawable.sc_button_clear_ripple, context.theme)
        contentDescription = BarcodeCountViewDefaults.clearHighlightsButtonContentDescription

        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.sc_ic_clear_screen)
            adjustViewBounds = true
        }
        val imageLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // Keeps 8dp between the icon and the label.
            marginEnd = 8.pxFromDp()
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(imageView, imageLp)

        label = TextView(context).apply {
            text = BarcodeCountViewDefaults.clearHighlightsButtonText
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Passing the current typeface keeps its family and only adds bold weight.
            setTypeface(typeface, Typeface.BOLD)
        }
        val labelLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(label, labelLp)
    }

    /**
     * Replaces the default text; a null value leaves the label empty.
     */
    internal fun setLabelText(text: String?) {
        label.text = text
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled buttons are drawn at half opacity and enabled ones fully opaque.
        alpha = if (enabled) 1.0f else 0.5f
    }
}
