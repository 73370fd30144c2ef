/*
 * Wraps an input layout inflated into a ConstraintLayout. Both constructors call init() after
 * super, which inflates the layout, binds inputLayout, hides the caret and routes taps on the
 * whole view to the inner EditText. setError switches inputLayout between its error style and a
 * cleared state. getViewElements exposes the root and the inner EditText and needs init() to have
 * run first.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.ui.AppUniTextInputLayout

class TextInputView : ConstraintLayout, ViewElementsProvider {
    /**
     * lateinit because init() assigns it from each constructor body. getViewElements and
     * findEditText read it afterwards.
     */
    lateinit var inputLayout: AppUniTextInputLayout
    /**
     * This value is kept apart from the input field. getText returns only what setText last
     * stored, which is initially empty, and neither method touches the EditText.
     */
    private var text: String = ""
    fun getText(): String = text

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this", View.VISIBLE, inputLayout.editText)
                .build()
        }
        return elements!!
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // Inflate the layout layout and attach it to the root layout
        LayoutInflater.from(context).inflate(R.layout.text_input_layout, this)

        inputLayout = findViewById(R.id.inputLayout)
        // Hides the caret of the inner field, if there is one.
        inputLayout.editText?.isCursorVisible = false
        // A tap anywhere on the view moves the focus to the input field
        this.setOnClickListener {
            findEditText()?.requestFocus()
        }
    }

    fun findEditText(): EditText? {
        return this.inputLayout.editText
    }

    fun setError(hasError: Boolean) {
        if (hasError) {
            this.inputLayout.applyErrorStyle()
        } else {
            this.inputLayout.clearError()
        }
    }

    fun setText(text: String) {
        this.text = text
    }
}
