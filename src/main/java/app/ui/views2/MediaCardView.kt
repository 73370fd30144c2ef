/*
 * A Material card holding an image, a title and an image button inflated into it. The init block
 * sets corner radius and elevation from dimension resources. It also gives the card full-width,
 * wrap-content FrameLayout params with 16dp side margins. getViewElements lists the card with
 * VISIBLE and the three children with GONE, built on the first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.Res
import app.res.ResourceIds
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.commonassets.util.DimensionUtils

class MediaCardView :
    MaterialCardView, ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    private val image: ImageView
    private val title: TextView
    private val button: ImageButton

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(getContext()).inflate(Res.mediaCardLayout, this)
        image = findViewById(ResourceIds.mediaCardImage)
        title = findViewById(ResourceIds.mediaCardTitle)
        button = findViewById(ResourceIds.mediaCardButton)

        // radius and elevation take the float pixel values directly, with no truncation. Elevation
        // reuses the vertical spacing dimension.
        radius = getContext().resources.getDimension(DimenIds.cardCornerRadius)
        elevation = getContext().resources.getDimension(DimenIds.spacingVertical)

        // FrameLayout params carry the side margins. A parent that adds the card with its own
        // params replaces these, margins included.
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(DimensionUtils.dpToPx(16f, getContext()), 0, DimensionUtils.dpToPx(16f, getContext()), 0)
        layoutParams = lp
    }

    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.button", View.GONE, button)
                    .build()
            }
            return cachedViewElements
        }
}
