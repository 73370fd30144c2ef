/*
 * A MaterialButton that, in every constructor, reads an integer font style from the styled
 * attributes in attrs and hands itself and that style to FontApplier.applyButtonFont.
 */
package it.galrivex.mobile.ui.textview

import android.content.Context
import android.util.AttributeSet
import app.res.AttrIds
import fonts.FontApplier
import com.google.android.material.button.MaterialButton

class ButtonWithFont : MaterialButton {

    constructor(context: Context) : super(context) {
        applyFont(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFont(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyFont(context, attrs)
    }

    private fun applyFont(context: Context, attrs: AttributeSet?) {
        with(context.obtainStyledAttributes(attrs, AttrIds.buttonWithFont)) {
            // getInt returns 1 when the style attribute is not set, including when attrs is null
            // as in the one-argument constructor.
            val fontStyle = getInt(AttrIds.buttonWithFontStyle, 1)
            FontApplier.applyButtonFont(this@ButtonWithFont, fontStyle)
        }
    }
}
