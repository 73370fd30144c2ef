/*
 * Inflates a layout resource into this LinearLayout, finds its MaterialButton by id and reports
 * the layout and that button as two annotation entries, with the button marked View.GONE. The list
 * is built on first request and cached, and the constructors differ only in which superclass
 * constructor they call.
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

class ButtonLinearLayout : LinearLayout, ViewElementsProvider {
    /**
     * Assigned in every constructor right after inflation and read when getViewElements builds the
     * list.
     */
    private val button: MaterialButton
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.button", View.GONE, button)
                .build()
        }
        // The cast relies on elements having been filled by the branch above; it returns the list
        // as the interface type the method declares.
        return elements as ViewAnnotationSet
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.buttonLinearLayout, this)
        // The id must exist in the inflated layout and refer to a MaterialButton, otherwise the
        // field does not receive the intended button.
        this.button = findViewById(ResourceIds.buttonLinearButton)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.buttonLinearLayout, this)
        this.button = findViewById(ResourceIds.buttonLinearButton)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.buttonLinearLayout, this)
        this.button = findViewById(ResourceIds.buttonLinearButton)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
