/*
 * ConstraintLayout product card split into a top container with a title, a main image and a
 * background image, and a bottom container with store text and a MaterialButton. All seven views
 * are bound right after inflation, and the card gets horizontal card padding. Its entry list,
 * built once on the first request, names each view by a dotted path under its container, for
 * example "this.topContainer.title".
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class StoreProductCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val topContainer: ConstraintLayout
    val title: TextView
    val mainImage: ImageView
    val bgImage: ImageView

    val bottomContainer: ConstraintLayout
    val store: TextView
    val button: MaterialButton

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.storeProductCard, this)
        topContainer = findViewById(ResourceIds.storeProductCardTopContainer)
        title = findViewById(ResourceIds.storeProductCardTitle)
        mainImage = findViewById(ResourceIds.storeProductCardMainImage)
        bgImage = findViewById(ResourceIds.storeProductCardBgImage)
        bottomContainer = findViewById(ResourceIds.storeProductCardBottomContainer)
        store = findViewById(ResourceIds.storeProductCardStore)
        button = findViewById(ResourceIds.storeProductCardButton)
        // The float pixels are truncated by toInt, so 20.6px becomes 20; top and bottom padding
        // become 0.
        val padding = context.resources.getDimension(DimenIds.cardHorizontalPadding).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                // The keys shorten the image fields to bgImg and mainImg and list bgImg before
                // mainImg; the root is the only entry given View.VISIBLE, while the containers and
                // their children get View.GONE.
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.topContainer", View.GONE, topContainer)
                    .addAnnotation("this.topContainer.title", View.GONE, title)
                    .addAnnotation("this.topContainer.bgImg", View.GONE, bgImage)
                    .addAnnotation("this.topContainer.mainImg", View.GONE, mainImage)
                    .addAnnotation("this.bottomContainer", View.GONE, bottomContainer)
                    .addAnnotation("this.bottomContainer.store", View.GONE, store)
                    .addAnnotation("this.bottomContainer.button", View.GONE, button)
                    .build()
            }

            // Never null here, since the branch above assigns it on the first call and nothing
            // clears it afterward.
            return viewElementsCache!!
        }
}
