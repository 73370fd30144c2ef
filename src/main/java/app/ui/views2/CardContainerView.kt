/*
 * Builds a Material card by inflating a fixed layout into itself and exposing the inflated
 * LinearLayout as container, so callers can add children to it. The card's corner radius,
 * elevation and compat padding come from dimension resources. Every constructor reaches the same
 * init block, and getViewElements lazily builds one annotation list that names only the card
 * itself.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class CardContainerView : MaterialCardView, ViewElementsProvider {
    /**
     * Null until the first getViewElements call, then reused on every later call.
     */
    private var cachedElements: ViewAnnotationList? = null

    val container: LinearLayout

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Must run before the lookup below, since the container exists only once the layout is
        // attached to this card.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.cardContainerLayout, this)

        container = findViewById(ResourceIds.cardContainer)


        radius = context.resources.getDimension(DimenIds.cardCornerRadius)
        elevation = context.resources.getDimension(DimenIds.cardElevation)
        useCompatPadding = true
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                    .build()
        }
        return cachedElements!!
    }
}
