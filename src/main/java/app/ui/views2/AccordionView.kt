/*
 * Inflates the accordion layout into itself, looks up the header row (title and icon) and the
 * expanded container with its description, and pads itself from dimension resources.
 * getViewElements maps each of these views to a dotted name and a visibility. It builds that list
 * on the first call and hands back the same cached instance afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.Res
import app.res.ResourceIds

class AccordionView : ConstraintLayout, ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null

    val accordionTopContainer: ConstraintLayout
    private val accordionTitle: TextView
    private val accordionIcon: ImageView

    val accordionExpandedContainer: ConstraintLayout
    val accordionExpandedDescription: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Kotlin runs this block in every secondary constructor after the superclass call, so all
     * three constructors inflate and look up the child views. The lookups must follow the inflate,
     * because the ids only exist once the layout is attached to this view.
     */
    init {
        LayoutInflater.from(getContext()).inflate(Res.accordionLayout, this)

        accordionTopContainer = findViewById(ResourceIds.accordionTopContainer)
        accordionTitle = findViewById(ResourceIds.accordionTitle)
        accordionIcon = findViewById(ResourceIds.accordionIcon)
        accordionExpandedContainer = findViewById(ResourceIds.expandedAccordion)
        accordionExpandedDescription = findViewById(ResourceIds.expandedDescription)

        // getDimension returns pixels as a float and toInt truncates, so 24.75 px becomes 24. The
        // horizontal value pads left and right, and the large vertical value pads top and bottom.
        val horSpacing = getContext().resources.getDimension(DimenIds.spacingHorizontal).toInt()
        val verSpacing =
            getContext().resources.getDimension(DimenIds.spacingVerticalLarge).toInt()
        setPadding(horSpacing, verSpacing, horSpacing, verSpacing)
    }

    /**
     * Built on the first call and kept in cachedViewElements, so later calls return the same list.
     * The root is listed with VISIBLE and every child with GONE, under dotted names that run from
     * "this" down through the two containers.
     */
    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.accordionTopContainer", View.GONE, accordionTopContainer)
                    .addAnnotation("this.accordionTopContainer.title", View.GONE, accordionTitle)
                    .addAnnotation("this.accordionTopContainer.icon", View.GONE, accordionIcon)
                    .addAnnotation("this.expandedAccordion", View.GONE, accordionExpandedContainer)
                    .addAnnotation("this.expandedAccordion.description", View.GONE, accordionExpandedDescription)
                    .build()
            }
            return cachedViewElements
        }
}
