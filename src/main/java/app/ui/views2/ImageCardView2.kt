/*
 * Builds a card holding an image, title, description and badge, styles it from dimension resources
 * and makes it fill its parent's width. Three constructors stand in for @JvmOverloads, and each
 * delegates to MaterialCardView. Since the class has no primary constructor, both init blocks run
 * after whichever constructor is used. Inflation comes first, so the private findViewById
 * properties, initialized last, find their children. getViewElements then lists those children.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class ImageCardView2 : MaterialCardView, ViewElementsProvider {
    /**
     * Passes null attributes, so only MaterialCardView's defaults and the init blocks below shape
     * the card.
     */
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {

            // With a non-null root, inflate attaches the layout's children directly to this card.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.imageCardLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null


    init {
        setRadius(getContext().getResources().getDimension(DimenIds.cardCornerRadius))
        setElevation(getContext().getResources().getDimension(DimenIds.cardElevation))
        // Compat padding adds inner padding so the elevation shadow is drawn within the card's
        // bounds.
        setUseCompatPadding(true)
        // A parent that adds the card with its own LayoutParams replaces these.
        setLayoutParams(
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun getViewElements(): ViewAnnotationSet {
        // Built once on first access, then reused.
        if (cachedViewElements == null)
        {
            // The root is annotated VISIBLE and each of the four children GONE. It reads the
            // private child fields, so call it only after construction.
            cachedViewElements =
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation(
                        "this.img", View.GONE, img
                    )
                    .addAnnotation(
                        "this.title", View.GONE, title
                    )
                    .addAnnotation(
                        "this.description", View.GONE, description
                    )
                    .addAnnotation(
                        "this.badge", View.GONE, badge
                    )
                    .build()
        }
        return cachedViewElements!!
    }

    private val img: ImageView = findViewById(ResourceIds.imageCardImage)

    private val title: TextView = findViewById(ResourceIds.imageCardTitle)

    private val description: TextView = findViewById(ResourceIds.imageCardDescription)

    private val badge: TextView = findViewById(ResourceIds.imageCardBadge)
}
