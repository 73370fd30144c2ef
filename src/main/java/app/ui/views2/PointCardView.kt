/*
 * Inflates a point card layout into a Material card, keeps its image, title, divider and two label
 * views, and sets radius and elevation from dimension resources. Unlike the other cards here, it
 * sets neither compat padding nor layout params, so its sizing comes from whatever parent adds it.
 * getViewElements caches one annotation list: the card under 0 and each of the five children under
 * View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class PointCardView : MaterialCardView, ViewElementsProvider {
    /**
     * Built once by getViewElements and returned unchanged afterwards.
     */
    private var cachedElements: ViewAnnotationList? = null

    private val img: ImageView
    private val title: TextView
    private val divider: View
    private val pointLabelHtml1: TextView
    private val pointLabelHtml2: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.pointCardLayout, this)


        img = findViewById(ResourceIds.pointCardImg)
        title = findViewById(ResourceIds.pointCardTitle)
        divider = findViewById(ResourceIds.pointCardDivider)
        pointLabelHtml1 = findViewById(ResourceIds.pointCardLabel1)
        pointLabelHtml2 = findViewById(ResourceIds.pointCardLabel2)
        // getDimension returns the resource already converted to pixels as a float, which radius
        // and elevation take directly.
        radius = context.resources.getDimension(DimenIds.pointCardCornerRadius)
        // Elevation reuses the item spacing resource rather than the card elevation resource used
        // by the other cards.
        elevation = context.resources.getDimension(DimenIds.itemSpacing)

    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                    .addAnnotation("this.img", View.GONE, img)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.divider", View.GONE, divider)
                    .addAnnotation("this.pointLabelHtml1", View.GONE, pointLabelHtml1)
                    .addAnnotation("this.pointLabelHtml2", View.GONE, pointLabelHtml2)
                    .build()
        }
        return cachedElements!!
    }
}
