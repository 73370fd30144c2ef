/*
 * A ConstraintLayout that inflates an image-and-title layout, keeps its image, placeholder, title
 * and icon views, and pads itself from shared dimension resources. getViewElements reports the
 * container as visible and the four children with ViewGroup.GONE. It builds that list once and
 * caches it in elements.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageTitleView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ViewElementsProvider {
    val image: ImageView

    val placeholder: TextView

    val title: TextView

    val icon: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleLayout, this)
        image = findViewById(ResourceIds.imageTitleImage)
        placeholder = findViewById(ResourceIds.imageTitlePlaceholder)
        title = findViewById(ResourceIds.imageTitleTitle)
        icon = findViewById(ResourceIds.imageTitleIcon)
        // getDimension returns pixels as a Float and toInt truncates, so 16.75 becomes 16; the
        // same horizontal value pads both left and right.
        val hPadding = (context.resources.getDimension(DimenIds.contentPaddingHorizontal)).toInt()
        val vPadding = (context.resources.getDimension(DimenIds.contentPaddingVertical)).toInt()
        // Because this runs after the superclass constructor, it replaces any padding applied
        // earlier from attrs or defStyleAttr.
        setPadding(hPadding, vPadding, hPadding, vPadding)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        // The !! is needed because the cached var can't be smart-cast; the first branch returns
        // the freshly built list.
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.image", ViewGroup.GONE, image)
                    .addAnnotation("this.placeholder", ViewGroup.GONE, placeholder)
                    .addAnnotation("this.title", ViewGroup.GONE, title)
                    .addAnnotation("this.icon", ViewGroup.GONE, icon)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }
}
