/*
 * Wraps a single title TextView inflated into a LinearLayout. It exposes that view and the root
 * through an annotation list that is built on the first call and reused afterwards.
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
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemBodyText")
class ItemBodyText : LinearLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    val titleText: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after the superclass constructor in each constructor, so titleText is bound before the
     * object is usable.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_body_text, this)
        titleText = findViewById(ResourceIds.body_text_title)
    }

    /**
     * The title is paired with VISIBLE here, the same constant as the root. The list is created
     * once and kept in viewElements.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.title", View.VISIBLE,titleText)
            .build()

        // Non-null because the assignment above either keeps the cached list or builds one.
        return viewElements!!
    }
}
