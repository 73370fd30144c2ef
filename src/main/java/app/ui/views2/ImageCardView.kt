/*
 * Builds a Material card holding a title and an image, styles it with shared corner radius and
 * elevation dimensions, and gives it full-width layout params with side margins. The init block
 * inflates the content, resolves both children, and then applies the styling. getViewElements
 * reads the two children to build a cached annotation list. The image entry is assembled with the
 * lower-level annotation builder rather than addAnnotation, because it also carries a data map.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder as DefaultViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageCardView : MaterialCardView, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    private val title: TextView
    private val image: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageCardLayout, this)
        title = findViewById(ResourceIds.imageCardTitle)
        image = findViewById(ResourceIds.imageCardImage)

        // The same two dimension ids are read by ShoppingListCardView, so both cards share a
        // radius and an elevation.
        val cornerRadius = resources.getDimension(DimenIds.cardCornerRadius)
        val elevation = resources.getDimension(DimenIds.cardElevation)
        radius = cornerRadius
        this.elevation = elevation

        // These params hold only until a parent supplies its own, for example through addView with
        // params or through inflation from XML into a parent. The width fills the parent and the
        // height wraps the content.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            // Margins are in pixels. getDimension returns a float and toInt truncates it, so 16.75
            // becomes 16. The top and bottom margins stay 0.
            setMargins(
                resources.getDimension(DimenIds.spacing).toInt(),
                0,
                resources.getDimension(DimenIds.spacing).toInt(),
                0,
            )
        }
    }

    private var viewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.GONE, title)
                .add(
                    DefaultViewAnnotationBuilder.builder()
                        .setData(mapOf("noLoadingPlaceholder" to ""))
                        .setOnlineExpression("this.img")
                        .setOnlineVisibility(View.GONE)
                        .setView(image)
                        .build()
                )
                .build()
        }
        return viewElements!!
    }
}
