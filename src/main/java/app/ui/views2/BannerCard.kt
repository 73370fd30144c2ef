/*
 * Vertical card that inflates its layout into itself, binds the banner ImageView, pads itself
 * horizontally with the shared card padding, and publishes its root and image as named entries
 * through getViewElements. That entry list is built once, on the first request, and reused
 * afterward.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class BannerCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val bannerImage: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.bannerCard, this)
        bannerImage = findViewById(ResourceIds.bannerCardImage)
        orientation = LinearLayout.VERTICAL

        // getDimension returns float pixels and toInt truncates, so 16.7px becomes 16; setPadding
        // then replaces all four sides, which clears any vertical padding given in XML attributes.
        val padding = context.resources.getDimension(DimenIds.cardHorizontalPadding).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, bannerImage)
                    .build()
            }

            return viewElementsCache!!
        }
}
