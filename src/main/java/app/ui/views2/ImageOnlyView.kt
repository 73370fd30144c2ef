/*
 * ConstraintLayout wrapper around one inflated ImageView, sized to wrap its content. Unlike the
 * other cards, its entry list holds only the image, under "this.img", with no "this" entry for the
 * container itself.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ImageOnlyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val imageView: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageOnlyView, this)
        imageView = findViewById(ResourceIds.imageOnlyViewImage)
        // Set after inflating, so the container starts as WRAP_CONTENT in both directions; these
        // params hold until a parent supplies its own when adding the view.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this.img", View.VISIBLE, imageView)
                    .build()
            }

            return viewElementsCache!!
        }
}
