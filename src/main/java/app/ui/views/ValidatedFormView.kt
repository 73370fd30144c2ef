/*
 * Lays out form inputs in a centered, full-width column and keeps a validity flag for each child
 * id, which callers report through setChildState. text and setError walk the direct children and
 * act only on InputFieldView ones. isFocusedAndValid combines focus with the stored flags.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import it.galrivex.mobile.commonassets.util.DimensionUtils

class ValidatedFormView : LinearLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null
    private val childStates: MutableMap<Int, Boolean> = mutableMapOf()

    /**
     * Joins the text of every direct InputFieldView child in layout order with no separator; with
     * no such child it returns an empty string.
     */
    val text: String
        get() {
            var currentText = ""
            children.forEach { view ->
                if (view is InputFieldView) {
                    currentText += view.text
                }
            }
            return currentText
        }

    /**
     * mutableMapOf keeps insertion order, so after setChildState(1, false) then setChildState(2,
     * true) a focused form gives true; an empty map also counts as valid.
     */
    val isFocusedAndValid: Boolean
        get() {
            var valid = true
            // The state visited last decides the result
            childStates.forEach {
                valid = it.value
            }
            return hasFocus() && valid
        }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        gravity = Gravity.CENTER_HORIZONTAL
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = params
        // Only horizontal padding is set, 16 dp on each side, converted to pixels by
        // DimensionUtils.
        setPadding(DimensionUtils.dpToPx(16.0f, context), 0, DimensionUtils.dpToPx(16.0f, context), 0)
    }

    /**
     * Overwriting an id keeps its first insertion position, and that position decides whether
     * isFocusedAndValid reads its value last.
     */
    fun setChildState(id: Int, state: Boolean) {
        childStates[id] = state
    }

    override fun getViewElements(): ViewAnnotationSet? {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .build()
        }

        return viewElements
    }

    fun setError(error: Boolean) {
        children.forEach { view ->
            if (view is InputFieldView) {
                view.setError(error)
            }
        }
    }
}
