/*
 * Wraps an inflated AppUniTextInputLayout. Construction inflates it, hides the caret of its edit
 * text, and makes a tap anywhere on this view move focus to that edit text. setError toggles the
 * layout between its error style and a cleared error. inputEditText reads the current edit text on
 * every access. getViewElements caches the root and that edit text at its first call.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.ui.AppUniTextInputLayout

class InputFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    lateinit var textInputLayout: AppUniTextInputLayout
    private var viewElements: ViewAnnotationList? = null

    var text: String = ""

    init {
        init(context, attrs)
    }

    /**
     * Meant to run from the constructor only: a second call inflates the layout again, adding a
     * second set of children, and replaces the click listener.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val layoutToInflate = ResourceIdsPrimary.inputFieldLayout
        LayoutInflater.from(context).inflate(layoutToInflate, this)

        textInputLayout = findViewById(ResourceIds.inputFieldTextInputLayout)
        textInputLayout.editText?.isCursorVisible = false

        // Because of the ?. call, a tap does nothing when the layout has no edit text.
        setOnClickListener {
            inputEditText?.requestFocus()
        }

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    val inputEditText: EditText?
        get() = textInputLayout.editText

    fun setError(isError: Boolean) {
        if (isError) {
            textInputLayout.applyErrorStyle()
        } else {
            textInputLayout.clearError()
        }
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this", 0, textInputLayout.editText)
                .build()
        }
        return viewElements!!
    }
}
