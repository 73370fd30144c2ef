/*
 * Wraps a single image. init inflates ResourceIds.imageLayout into this ConstraintLayout, finds
 * the ImageView and pads both sides by the horizontal spacing dimension. getViewElements lazily
 * builds and caches the annotation list that pairs the layout with View.VISIBLE and the image with
 * View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var elements: ViewAnnotationList? = null

    val image: ImageView

    init {
        inflate(context, ResourceIds.imageLayout, this)

        // Only succeeds after the inflate above has attached the layout's children.
        image = findViewById(ResourceIdsPrimary.imageLayoutImage);

        val m = context.resources.getDimension(DimenIds.horizontalSpacing).toInt()
        setPadding(m, 0, m, 0)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .build()
        }
        return elements
    }
}
