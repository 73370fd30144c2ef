/*
 * ConstraintLayout card that inflates an image, a title and a description, with no padding or
 * layout params of its own. Its entry list pairs the root, listed with View.VISIBLE, with the
 * three children, each listed with View.GONE, and is built lazily once.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ImageTitleCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val image: ImageView
    val placeholder: TextView
    val description: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleCard, this)
        image = findViewById(ResourceIds.imageTitleCardImage)
        // The field named placeholder holds the view with the title id, and getViewElements
        // publishes it under "this.title", so the id, the field and the key have to be changed
        // together.
        placeholder = findViewById(ResourceIds.imageTitleCardTitle)
        description = findViewById(ResourceIds.imageTitleCardDescription)
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // Null only before the first call; after that the same list is returned every time.
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, placeholder)
                    .addAnnotation("this.description", View.GONE, description)
                    .build()
            }

            return viewElementsCache!!
        }
}
