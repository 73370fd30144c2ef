/*
 * Inflates a label layout into itself and exposes its single TextView. getViewElements reports the
 * root and that text view, both with View.VISIBLE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class LabelView : ConstraintLayout, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The layout has to be inflated before the child view below is looked up
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.labelLayout, this)
    }

    /**
     * Declared var, but the annotation set keeps whichever view this held at the first
     * getViewElements call. Assigning a new view later does not reach the cached set.
     */
    var label = findViewById<TextView>(ResourceIds.labelText)

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        // Built once on demand and then reused.
        if (elements == null) {
            elements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.label", View.VISIBLE, label)
                .build()
        }
        return elements
    }
}
