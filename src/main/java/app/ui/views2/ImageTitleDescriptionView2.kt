/*
 * Shows an image beside a title and a description in a ConstraintLayout. All three constructors
 * inflate the same layout into this view, bind the three children by id and then pad the row
 * horizontally. getViewElements collects the root and the children into one annotation list, which
 * later calls reuse.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Widget with an image, a title and a description
 */
class ImageTitleDescriptionView2 : ConstraintLayout, ViewElementsProvider {

    val image: ImageView
    val title: TextView
    val description: TextView
    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleDescriptionLayout, this)
        // The inflated layout must contain views with these ids whose types match the fields,
        // because each val is assigned directly from the lookup.
        image = findViewById(ResourceIds.image)
        title = findViewById(ResourceIds.title)
        description = findViewById(ResourceIds.description)
        // Set after super, so it overrides any padding from XML attributes. The float dimension is
        // truncated, so 12.5 px becomes 12, and top and bottom stay at zero.
        val paddingHorizontal = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)

    }

    /**
     * The first call builds the list from the children bound in the constructor and stores it, and
     * later calls return that same list.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.image", 8, image)
                .add("this.title", 8, title)
                .add("this.description", 8, description)
                .build()
        }
        return viewElements
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleDescriptionLayout, this)
        image = findViewById(ResourceIds.image)
        title = findViewById(ResourceIds.title)
        description = findViewById(ResourceIds.description)
        val paddingHorizontal = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)

    }

    /**
     * Mirrors the two-argument constructor, except that defStyleAttr is forwarded to super.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleDescriptionLayout, this)
        image = findViewById(ResourceIds.image)
        title = findViewById(ResourceIds.title)
        description = findViewById(ResourceIds.description)
        val paddingHorizontal = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
    }

}
