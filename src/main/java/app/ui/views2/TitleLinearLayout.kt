/*
 * Inflates a single-title layout into this LinearLayout and exposes the layout and its TextView as
 * two View.VISIBLE annotation entries through getViewElements. The three constructors differ only
 * in the superclass constructor they call. None sets params or padding, so those come from the
 * inflated resource or the parent.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleLinearLayout : LinearLayout, ViewElementsProvider {
    private val title: TextView
    /**
     * Null until getViewElements first runs; the list is then cached and returned on every call.
     */
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.VISIBLE, title)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.titleLinearLayout, this)
        // Looked up in the tree just inflated, so the inflate call above has to run first.
        this.title = findViewById(ResourceIds.titleLinearTitle)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.titleLinearLayout, this)
        this.title = findViewById(ResourceIds.titleLinearTitle)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.titleLinearLayout, this)
        this.title = findViewById(ResourceIds.titleLinearTitle)
    }
}
