/*
 * Inflates an accordion layout into this ConstraintLayout and keeps references to its header
 * container, title, icon, expanded container and list. The init block runs after whichever
 * constructor is used, so every field is assigned before any caller can read it. getViewElements
 * builds a ViewAnnotationList on its first call, mapping dotted expression strings to these views,
 * and returns the cached list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class AccordionView2 : ConstraintLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null
    val accordionTopContainer: ConstraintLayout
    private val accordionTitle: TextView
    private val accordionIcon: ImageView
    val accordionExpandedContainer: ConstraintLayout
    val accordionExpandedList: RecyclerView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Inflation must come first, because each findViewById below looks for a child that exists
        // only once the layout is attached to this view.
        LayoutInflater.from(context).inflate(LayoutIds.view_accordion, this)
        accordionTopContainer = findViewById(ResourceIds.accordion_top_container)
        accordionTitle = findViewById(ResourceIds.accordion_title)
        accordionIcon = findViewById(ResourceIds.accordion_icon)
        accordionExpandedContainer = findViewById(ResourceIds.accordion_expanded_container)
        accordionExpandedList = findViewById(ResourceIds.accordion_expanded_list)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null)
            // The root is paired with VISIBLE and each child with GONE. The header's title and
            // icon are keyed under "this.accordionTopContainer", and the list is keyed under
            // "this.expandedAccordion".
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.accordionTopContainer", GONE, accordionTopContainer)
                .addAnnotation("this.accordionTopContainer.title", GONE, accordionTitle)
                .addAnnotation("this.accordionTopContainer.icon", GONE, accordionIcon)
                .addAnnotation("this.expandedAccordion", GONE, accordionExpandedContainer)
                .addAnnotation("this.expandedAccordion.requestList", GONE, accordionExpandedList)
                .build()
        return viewElements!!
    }
}
