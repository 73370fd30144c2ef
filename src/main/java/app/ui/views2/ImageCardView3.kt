/*
 * A MaterialCardView that inflates an image and a title into itself, rounds its corners and raises
 * itself using dimension resources, and asks for full width with a height that fits its content.
 * getViewElements reports the card and both children under fixed keys, and builds that list only
 * once.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

/**
 * Full width rounded card with an image and a title.
 */
class ImageCardView3 : MaterialCardView, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(ResourceIdsPrimary.imageCardView, this)
    }

    private val image = findViewById<ImageView>(ResourceIds.imageCardImage)
    private val title = findViewById<TextView>(ResourceIds.imageCardTitle)

    init {
        // Both values are float pixels from getDimension, and the elevation reuses the
        // defaultSpacing resource.
        radius = context.resources.getDimension(DimenIds.cardCornerRadius)
        elevation = context.resources.getDimension(DimenIds.defaultSpacing)
        // These params take effect when the card is created in code; when it comes from XML, the
        // inflater replaces them with params built from the layout attributes.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams = params
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedViewElements == null) {
                // The list is cached after the first call; the image is keyed "this.img", and both
                // children carry View.GONE.
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)
}
