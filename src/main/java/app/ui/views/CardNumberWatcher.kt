/*
 * Keeps card number text visually grouped. As a TextWatcher it reacts after each edit: it strips
 * old SpacingSpan instances, optionally cuts the text to maxLength and marks every fourth
 * character with a fresh span. The constructors differ only in how they derive the pixel gap,
 * which comes from sp, from the width of "x" in a TextView's paint, or from a raw value.
 * SpacingSpan reports its character's width plus the gap, so the gap shows after that character
 * while the stored text gains no spaces.
 */
package app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.util.TypedValue
import android.widget.TextView

// Visually groups the digits of a card number in blocks of four by widening every fourth character.
class CardNumberWatcher : TextWatcher {

    constructor(context: Context, textSize: Float) {
        this.setSpacingFromSp(context, textSize)
    }

    constructor(textView: TextView) {
        this.setSpacingFromText(textView)
    }

    constructor(textView: TextView, factor: Float) {
        this.setSpacingFromText(textView, factor)
    }

    constructor(spacing: Int) {
        this.setSpacingPx(spacing)
    }


    /**
     * Uses the measured width of one "x" in the view's current paint, scaled by factor. For a 20
     * px glyph and a factor of 1.5 the gap is 30 px.
     */
    private fun setSpacingFromText(textView: TextView, factor: Float = 1.toFloat()) {
        this.setSpacingPx((textView.paint.measureText("x") * factor).toInt())
    }

    private fun setSpacingPx(spacing: Int) {
        this.spacing = spacing
    }


    /**
     * Converts the value from sp to pixels with the display metrics and truncates the fraction.
     */
    private fun setSpacingFromSp(context: Context, spacing: Float) {
        var spacingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spacing, context.getResources().getDisplayMetrics()
        ).toInt()
        this.setSpacingPx(spacingPx)
    }


    /**
     * Property initializers run before any constructor body, so the value set by a constructor is
     * not reset to 0 here.
     */
    var spacing = 0
    var updating = false
    /**
     * Any value of 0 or less turns truncation off, and -1 is the default.
     */
    var maxLength: Int = -1

    companion object {

        fun applySpacing(ccNumber: Editable, spacing: Int, maxLength: Int) {
            val originalLength = ccNumber.length

            // Remove previous spacing spans
            val spans = ccNumber.getSpans<SpacingSpan>(0, ccNumber.length, SpacingSpan::class.java)
            for (span in spans) {
                ccNumber.removeSpan(span)
            }
            // apply max length
            if (maxLength > 0 && originalLength > maxLength - 1) {
                // keep first maxLength character
                ccNumber.replace(maxLength, originalLength, "")
            }

            val mod: Int = 4
            // Spans cover indices 3, 7, 11 and so on, and their count is (length - 1) / 4, so no
            // gap follows the last character. 16 digits give 3 spans and 4 digits give none. Empty
            // text gives (-1) / 4 = 0 in Kotlin, which is an empty range.
            for (i in 1..((ccNumber.length - 1) / mod)) {
                ccNumber.setSpan(
                    SpacingSpan(spacing), i * mod - 1, i * mod, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The replace in applySpacing edits this same Editable and re-enters this method, and the
        // flag makes that nested call return at once.
        if (updating) {
            return;
        }

        updating = true
        applySpacing(s, spacing,maxLength)
        updating = false

    }

    class SpacingSpan(val spacingPx: Int) : ReplacementSpan() {

        override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?
        ): Int {
            // The width is the sum of the glyph widths plus spacingPx, truncated to Int after each
            // addition.
            val length = end - start
            val widths = FloatArray(length)
            paint.getTextWidths(text, start, end, widths)
            var sum: Int = this.spacingPx
            for (i in 0..<length) {
                sum = (sum + widths[i]).toInt()
            }
            return sum
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // Draws the glyph at x without shifting it, so the extra width from getSize is left
            // blank after the character.
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }
}
