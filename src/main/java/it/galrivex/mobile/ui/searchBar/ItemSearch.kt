package it.galrivex.mobile.ui.searchBar

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.search.OnSearchListener
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils

/**
 * The search field of the search bars: a text field, the right action button and its badge, which
 * SearchItemBinding binds to the entity's "searchField", "rightActionButton" and "badge". Each
 * change of the query and each search submitted from the keyboard goes to the OnSearchListener.
 */
class ItemSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val editText = EditText(context)
    val rightImg = ImageView(context)
    val rightButtonBadge = TextView(context)

    private var searchListener: OnSearchListener? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.maxLines = 1
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightImg, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(rightButtonBadge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        rightButtonBadge.visibility = View.GONE

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                searchListener?.onQueryChanged(s.toString())
            }
        })
        // A handled submit hides the keyboard; other IME actions keep their default handling.
        editText.setOnEditorActionListener { view, actionId, _ ->
            val handled = actionId == EditorInfo.IME_ACTION_SEARCH &&
                    searchListener?.onQuerySubmitted(view.text.toString()) == true
            if (handled) {
                DeviceCapabilityUtils.hideKeyboard(context)
                view.clearFocus()
            }
            handled
        }
    }

    fun setOnSearchListener(listener: OnSearchListener?) {
        searchListener = listener
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    /** Clears the query; the listener hears the empty query. */
    fun resetSearch() {
        setText("")
    }

    /** Lays the field out again after its children were bound. */
    fun refresh() {
        requestLayout()
        invalidate()
    }
}
