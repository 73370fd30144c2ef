/*
 * Inflates a row layout into this LinearLayout, keeps a reference to its MaterialButton and
 * centers the content. Each constructor repeats the same inflate, lookup and gravity steps, so the
 * button field is assigned by the time construction finishes. getViewElements then exposes the row
 * and the button as two labelled entries.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ButtonRowView : LinearLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null
    /**
     * Builds the list on the first call and returns that cached instance on later calls, so both
     * entries point at the views found during construction.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.button", 0, button)
                .build()
        }
        return viewElements
    }

    val button: MaterialButton
    constructor(context: Context) : super(context, null) {
        // Inflating with this as the root attaches the layout's views as children, which the
        // findViewById on the next line depends on.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.buttonRowLayout, this)
        button = findViewById(ResourceIds.button)
        gravity = Gravity.CENTER
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.buttonRowLayout, this)
        button = findViewById(ResourceIds.button)
        gravity = Gravity.CENTER
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.buttonRowLayout, this)
        button = findViewById(ResourceIds.button)

        gravity = Gravity.CENTER
    }
}
