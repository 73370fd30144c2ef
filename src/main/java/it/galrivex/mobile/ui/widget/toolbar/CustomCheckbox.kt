/*
 * Inflates a checkbox row layout into this LinearLayout and describes it as a ViewAnnotationSet
 * made of the root, an image and a title. Each entry is keyed by a "this…" expression and paired
 * with a visibility constant. The set is built on the first getViewElements call and then reused.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factories("checkbox")
class CustomCheckbox : LinearLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null
    /**
     * Bound in init right after inflation, so it is set by the time any constructor returns.
     */
    var errorText: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs in every constructor after the superclass constructor, so the inflated children exist
     * before the lookup below.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_custom_checkbox, this)
        errorText = findViewById(ResourceIds.checkbox_error)
    }

    /**
     * The image and title are looked up by id here rather than stored in fields. This happens only
     * once, because later calls return the cached list.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.img", View.GONE, findViewById<View>(ResourceIds.checkbox_img))
            .addAnnotation("this.title", View.GONE, findViewById<View>(ResourceIds.checkbox_title))
            .build()

        // Cannot be null here because the line above assigns it.
        return viewElements!!
    }
}
