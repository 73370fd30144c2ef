/*
 * Inflates the image-title card layout into a ConstraintLayout and pads it equally on all four
 * sides. It exposes the image, title and description to the binding layer as annotated elements.
 * getViewElements builds that set once and returns the cached copy on every later call.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.CardViewAnnotationProvider
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Image Title Card View:
 *  - image
 *  - title
 *  - description
 */
class ImageTitleCardView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), CardViewAnnotationProvider {

    val image: ImageView
    val title: TextView
    val description: TextView
    var cachedViewElements: ViewAnnotationList? = null

    init {
        // Inflating with this as root adds the layout's children to the card itself, so the
        // lookups below search this view.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleCardView, this)
        image = findViewById(ResourceIds.imageTitleCardImage)
        title = findViewById(ResourceIds.imageTitleCardTitle)
        description = findViewById(ResourceIds.imageTitleCardDescription)
        // getDimension returns pixels as a float and toInt truncates it; for example, 16.5px
        // becomes 16 on every side.
        val padding: Int = context.getResources().getDimension(DimenIds.defaultPadding).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * The root is keyed "this" with 0 and each child with 8. The image is keyed "this.img",
     * matching DescriptionCardView rather than the field name.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        var activity = cachedViewElements
        if (activity == null) {
            activity = ViewAnnotationList.ViewAnnotationListBuilder
                .builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.img", 8, image)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.description", 8, description)
                .build()
            cachedViewElements = activity
        }

        return activity
    }
}
