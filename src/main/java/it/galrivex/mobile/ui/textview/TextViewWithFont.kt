/*
 * A text view that, in each constructor, reads an integer font style from its styled attributes
 * and passes itself and the style to FontApplier.applyTextFont, just as ButtonWithFont does for
 * buttons.
 */
package it.galrivex.mobile.ui.textview

import android.content.Context
import android.util.AttributeSet
import app.res.AttrIds
import fonts.FontApplier
import androidx.appcompat.widget.AppCompatTextView

class TextViewWithFont : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyFont(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFont(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyFont(context, attrs)
    }

    private fun applyFont(context: Context, attrs: AttributeSet?) {
        with(context.obtainStyledAttributes(attrs, AttrIds.textViewWithFont)) {
            // Falls back to style 1 when no value is given; the defStyle argument reaches only the
            // superclass, because this two-argument obtainStyledAttributes lookup ignores it.
            val fontStyle = getInt(AttrIds.textViewWithFontStyle, 1)
            FontApplier.applyTextFont(this@TextViewWithFont, fontStyle)
        }
    }
}
