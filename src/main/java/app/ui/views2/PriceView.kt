/*
 * Inflates a layout with a current and an old price text into this ConstraintLayout and adds the
 * shared side padding on the left and right. It exposes the container and both texts through a
 * cached annotation list. Both text fields are read once in init, right after inflation.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class PriceView : ConstraintLayout, ViewElementsProvider {

    val price : TextView
    val oldPrice : TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.priceView, this)
        price = findViewById(ResourceIds.pricePrice)
        oldPrice = findViewById(ResourceIds.priceOldPrice)

        // getDimension gives pixels as a float and toInt truncates, so 16.75 becomes 16. Top and
        // bottom are set to 0, replacing any padding the super constructor already took from XML.
        context.resources.getDimension(DimenIds.sidePadding).toInt().let { padding ->
            setPadding(padding, 0, padding, 0)
        }
    }

    private var cachedElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.oldPrice", 0, oldPrice)
            .add("this.price", 0, price)
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
