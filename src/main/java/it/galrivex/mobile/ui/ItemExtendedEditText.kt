/*
 * Compound text field that inflates a text input layout with a character counter label and caps
 * input at 100 characters. While a finger is down on the edit text, it stops scrolling parents
 * from taking the touch. The counter stays invisible until setupCounter shows it at zero and
 * attaches a watcher. On each edit the watcher rewrites the counter text and its spoken
 * description. It then posts a scroll that keeps the last line in view. The view elements list
 * holds only the view itself and is built once and cached.
 */
package it.galrivex.mobile.ui

import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.databinding.annotation.UI
import app.binding2.ExtendedEditTextSirenBinding
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@UI.Factory("itemExtendedEditText")
@UI.DatabindWith(ExtendedEditTextSirenBinding::class)
class ItemExtendedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    lateinit var textInputLayout: TextInputLayout
        private set

    lateinit var counterTxt: TextView
        private set
    private var cachedViewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        return cachedViewElements ?: buildViewElements()
            .also {
                cachedViewElements = it
            }
    }

    private fun buildViewElements(): ViewAnnotationList {
        return ViewAnnotationList.ViewAnnotationListBuilder.builder()
            .addAnnotation("this.extendedEditText", 0, this)
            .build()
    }

    init {
        init(context, attrs)
    }

    /**
     * maxLength here only feeds the counter display; the actual input limit is the filter set in
     * init.
     */
    private class CounterWatcher(
        private val editText: EditText,
        private val owner: ItemExtendedEditText,
        private val maxLength: Int
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The whole text length is shown, not the edit size: typing one character after "ab"
            // gives 3.
            s?.let { owner.updateCounter(it.length, maxLength) }

            // Skips callbacks in which nothing was inserted or removed.
            if (count > 0 || before > 0) {
                // Runs after the edit text has laid out the new text
                editText.post {
                    scrollToLastLine(editText)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}

        /**
         * getLineTop(lineCount) is the bottom of the last line; the visible content height is
         * height minus both paddings. With text bottom 300, height 200 and padding 10 on each
         * side, it scrolls to 120. Text that fits leaves the scroll unchanged.
         */
        private fun scrollToLastLine(editText: EditText) {
            val layout = editText.layout
            val scrollAmount = layout.getLineTop(editText.lineCount) - editText.height +
                    editText.paddingBottom + editText.paddingTop
            if (scrollAmount > 0) {
                editText.scrollTo(0, scrollAmount)
            }
        }

    }

    /**
     * Shows "0/maxLength" and then attaches a watcher; if there is no edit text, only the label
     * changes.
     */
    fun setupCounter(maxLength: Int) {
        counterTxt.visibility = TextView.VISIBLE
        updateCounter(0, maxLength)

        textInputLayout.editText?.let { editText ->
            editText.addTextChangedListener(
                CounterWatcher(
                    editText, this, maxLength
                )
            )
        }
    }

    fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemExtendedEditText, this)
        textInputLayout = findViewById(ResourceIds.extendedEditTextInput)
        counterTxt = findViewById(ResourceIds.extendedEditTextCounter)

        counterTxt.visibility = TextView.INVISIBLE

        // Limits input to 100 characters whatever maxLength setupCounter is given.
        textInputLayout.editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))

        // Keeps scrolling parents from taking the touch until the finger is lifted
        textInputLayout.editText?.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Masking with 0xff strips the pointer index, so the check matches lifting the finger
            // from any pointer. Returning false leaves normal edit text handling in place.
            if ((event.action and 0xff) == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    /**
     * Null when the inflated layout has no edit text.
     */
    fun getCurrentCharacterCount(): Int? = this.textInputLayout.editText?.length()

    /**
     * Internal so the watcher can call it. With 12 and 200 it shows "12/200", and the content
     * description carries the same two numbers in an Italian sentence.
     */
    internal fun updateCounter(count: Int, maxLength: Int) {
        counterTxt.text = "$count/$maxLength"
        counterTxt.contentDescription = "Caratteri inseriti $count su $maxLength"
    }
}
