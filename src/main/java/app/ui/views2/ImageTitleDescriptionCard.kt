/*
 * ConstraintLayout card with an image, a title and a description bound from its inflated layout,
 * plus horizontal card padding on both sides. The root is listed with View.VISIBLE and each child
 * with View.GONE under this.img, this.title and this.description, the same keys ImageTitleCard
 * uses.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ImageTitleDescriptionCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val image: ImageView
    val title: TextView
    val description: TextView

    init {
        // Inflation must come first, because the three findViewById calls look up ids that exist
        // only in the layout attached here.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleDescriptionCard, this)
        image = findViewById(ResourceIds.imageTitleDescriptionCardImage)
        title = findViewById(ResourceIds.imageTitleDescriptionCardTitle)
        description = findViewById(ResourceIds.imageTitleDescriptionCardDescription)

        // The float pixel value is truncated, so 12.9px gives 12; top and bottom are forced to 0,
        // overriding any padding from XML attributes.
        val padding = context.resources.getDimension(DimenIds.cardHorizontalPadding).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.description", View.GONE, description)
                    .build()
            }

            return viewElementsCache!!
        }
}
