/*
 * Provides a radio button whose text is centered without extra font padding and that lists itself
 * as its only annotation entry. A nested binding set attaches a checkbox binding to this view
 * class.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatRadioButton
import app.binding2.CheckboxBinding
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet

class CenteredRadioButton: AppCompatRadioButton, ViewAnnotationProvider {
    init {
        gravity = Gravity.CENTER
        // Drops the font's extra top and bottom padding, so vertical centering uses the text's own
        // bounds.
        includeFontPadding = false
    }

    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Creates a CheckboxBinding with Any as its type argument and scopes it with forViewClass to
     * CenteredRadioButton, rather than to a single view id.
     */
    class CenteredRadioButtonSpec : BindingSet() {
        init {
            createItem(CheckboxBinding<Any>())
                .forViewClass(CenteredRadioButton::class.java)
        }
    }
}
