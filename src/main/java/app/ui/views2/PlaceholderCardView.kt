/*
 * Inflates the placeholder-card layout into a ConstraintLayout and looks up its image, placeholder
 * text, title and icon. It pads the card with separate vertical and horizontal dimensions.
 * getViewElements publishes the card and its four children as annotated elements, building the set
 * on the first call and reusing it afterwards.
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

class PlaceholderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CardViewAnnotationProvider {

    val image: ImageView
    val placeholder: TextView
    val title: TextView
    val icon: ImageView
    var cachedViewElements: ViewAnnotationList? = null

    init {
        LayoutInflater.from(context).inflate(
            ResourceIdsPrimary.placeholderCardView,
            this
        )
        // The four lookups run once, right after inflation, and the fields never change. This is
        // what lets the cached annotation set stay valid.
        image = findViewById(ResourceIds.placeholderCardImage)
        placeholder = findViewById(ResourceIds.placeholderCardPlaceholder)
        title = findViewById(ResourceIds.placeholderCardTitle)
        icon = findViewById(ResourceIds.placeholderCardIcon)

        // Top and bottom use verticalPadding while left and right use defaultPadding, each
        // truncated from pixels. For example, 12.7px vertical and 16.0px horizontal give padding
        // of (16, 12, 16, 12).
        val top: Int = context.getResources().getDimension(DimenIds.verticalPadding).toInt()
        val horizontal: Int = context.getResources().getDimension(DimenIds.defaultPadding).toInt()
        setPadding(horizontal, top, horizontal, top)
    }

    /**
     * The root gets 0 and each child gets 8. Here the image is keyed "this.image", unlike the
     * "this.img" key used by the other cards.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        var activity = cachedViewElements
        if (activity == null) {
            activity = ViewAnnotationList.ViewAnnotationListBuilder
                .builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.image", 8, image)
                .addAnnotation("this.placeholder", 8, placeholder)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.icon", 8, icon)
                .build()
            cachedViewElements = activity
        }

        return activity
    }
}
