package views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout

/**
 * One cell of an ItemOtpEditText: an edit text for a single digit. OtpFieldBinding wires the edit
 * text and hands each typed character to setText, which keeps it as value even once the edit
 * text shows a mask.
 */
class ItemSingleOtpChar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val editText = EditText(context)

    var value: String = ""
        private set

    init {
        editText.filters = arrayOf(InputFilter.LengthFilter(1))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.gravity = Gravity.CENTER
        editText.minEms = 1
        addView(editText)
    }

    fun findEditText(): EditText? = editText

    fun setText(text: String) {
        value = text
    }
}
