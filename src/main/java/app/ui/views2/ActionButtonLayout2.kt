/*
 * Inflates a layout holding one MaterialButton into this LinearLayout, keeps the button, and
 * reports two entries through getViewElements: the layout itself and the button. All three
 * constructors repeat the same inflate, lookup and layout-params steps, so any change must be made
 * in each of them.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.button.MaterialButton

class ActionButtonLayout2 : LinearLayout, ViewElementsProvider {
    private val button: MaterialButton
    /**
     * Stays null until the first getViewElements call, which builds the list once; every later
     * call returns that same instance.
     */
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            // The root entry is marked View.VISIBLE and the button entry View.GONE, and each is
            // keyed by a dotted expression rooted at this.
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.button", View.GONE, button)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        // Inflation must come before findViewById, because the button becomes a child of this view
        // only once the layout is attached under this root.
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.actionButtonLayout2, this)
        this.button = findViewById(ResourceIds.actionButton)
        // Replaces any existing params with full width and content height; addView without its own
        // params keeps these.
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.actionButtonLayout2, this)
        this.button = findViewById(ResourceIds.actionButton)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.actionButtonLayout2, this)
        this.button = findViewById(ResourceIds.actionButton)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
