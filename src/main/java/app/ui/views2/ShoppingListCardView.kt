/*
 * Builds a Material card for a shopping list, showing a list name, a product number, a
 * shared-users view and an arrow image inside an inflated container. The init block inflates the
 * content, resolves five children, and then applies shared card styling and full-width params with
 * side margins. getViewElements uses four of those children plus the root to build a list, and
 * caches it in viewElements. The radius, elevation and margin steps match ImageCardView's and read
 * the same dimension ids.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.ui.widget.toolbar.ItemShoppingListSharedUsersV1
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ShoppingListCardView : MaterialCardView, ViewElementsProvider {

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

    private val container: ConstraintLayout
    private val listName: TextView
    private val productNumber: TextView
    private val sharedCirclesView: ItemShoppingListSharedUsersV1
    private val arrowImg: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.shoppingListCardLayout, this)
        container = findViewById(ResourceIds.shoppingListCardContainer)
        listName = findViewById(ResourceIds.shoppingListCardListName)
        productNumber = findViewById(ResourceIds.shoppingListCardProductNumber)
        sharedCirclesView = findViewById(ResourceIds.shoppingListCardSharedUsers)
        arrowImg = findViewById(ResourceIds.shoppingListCardArrow)

        // Both values are floats in pixels, read from shared dimension resources.
        radius = resources.getDimension(DimenIds.cardCornerRadius)
        elevation = resources.getDimension(DimenIds.cardElevation)

        // These are FrameLayout params describing how the card sits in its parent. A parent that
        // adds this view with its own params replaces them. The width fills the parent and the
        // height wraps the content.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // The spacing dimension is truncated to whole pixels for the left and right margins, so
        // 8.9 becomes 8. The top and bottom margins are 0.
        params.setMargins(resources.getDimension(DimenIds.spacing).toInt(), 0, resources.getDimension(
            DimenIds.spacing).toInt(), 0)
        layoutParams = params
    }

    private var viewElements: ViewAnnotationList? = null

    /**
     * Built once on the first call. The root is paired with View.VISIBLE and the four children
     * with View.GONE.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.listName", View.GONE, listName)
                .addAnnotation("this.productNumber", View.GONE, productNumber)
                .addAnnotation("this.sharedCirclesView", View.GONE, sharedCirclesView)
                .addAnnotation("this.arrowImg", View.GONE, arrowImg)
                .build()
        }
        return viewElements!!
    }
}
