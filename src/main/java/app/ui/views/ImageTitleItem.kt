/*
 * Builds a list row that inflates an image-and-title layout into itself, keeps both children and
 * pads only its left and right sides. getViewElements maps the row, its title and its image to
 * annotation paths, caching the list after the first call.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageTitleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    val image: ImageView
    val title: TextView
    private var viewElements: ViewAnnotationList? = null

    init {
        // Inflate the layout to this view
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleItemLayout, this)

        image = findViewById(ResourceIds.itemImage)
        title = findViewById(ResourceIds.itemTitle)

        // The spacing dimension, truncated to whole pixels, becomes the left and right padding;
        // top and bottom stay 0.
        val padding = context.resources.getDimension(DimenIds.horizontalSpacing).toInt()
        setPadding(padding, 0, padding, 0)
    }

    override fun getViewElements(): ViewAnnotationSet? {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.title", 0, title)
                .add(
                    ViewAnnotationBuilder
                        .builder()
                        .setData(mapOf(Pair("noLoadingPlaceholder", "")))
                        .setOnlineExpression("this.img")
                        .setOnlineVisibility(View.INVISIBLE)
                        .setView(image)
                        .build()
                )
                .build()
        }
        return viewElements
    }
}
