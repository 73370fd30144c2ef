/*
 * Inflates a layout holding a single button into this LinearLayout, centers its content, and
 * exposes the button as a property and through an annotation set that is built on first request
 * and then cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.R

class ActionButtonLayout: LinearLayout, ViewAnnotationProvider {

    private var elements : ViewAnnotationList? = null

    /**
     * Built on the first call and stored in elements, so later calls return the same set. Both the
     * root and the button are registered with 0 here, whereas the sibling views register their
     * children with 8.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.button", 0, button)
            .build().also { elements = it }

    val button : Button

    constructor(context: Context) : super(context, null){
        // Inflation must come before findViewById, because the button can only be found once the
        // layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.view_element_action_button, this)
        button = findViewById(R.id.button)
        gravity = Gravity.CENTER
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_element_action_button, this)
        button = findViewById(R.id.button)
        gravity = Gravity.CENTER
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_element_action_button, this)
        button = findViewById(R.id.button)
        gravity = Gravity.CENTER
    }
}
