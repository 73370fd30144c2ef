/*
 * Inflates a layout with two RecyclerViews, one for badges and one for offers, into this
 * LinearLayout, and reports the layout and both lists as View.VISIBLE annotation entries.
 * ProductListsConfig attaches an identical options item to each list by its resource id, so both
 * lists get the same flags.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions

class ProductBadgesOffersLayout : LinearLayout, ViewElementsProvider {
    private val productBadges: RecyclerView
    private val productOffers: RecyclerView
    /**
     * Built on first use and then shared by every later getViewElements call; the annotation
     * expressions use the id names itemProductBadges and itemProductOffers rather than the field
     * names.
     */
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.itemProductBadges", View.VISIBLE, productBadges)
                .addAnnotation("this.itemProductOffers", View.VISIBLE, productOffers)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.productBadgesOffersLayout, this)
        // Both lookups depend on the inflate call above and on the resource holding views with
        // these two ids.
        this.productBadges = findViewById(ResourceIds.itemProductBadges)
        this.productOffers = findViewById(ResourceIds.itemProductOffers)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.productBadgesOffersLayout, this)
        this.productBadges = findViewById(ResourceIds.itemProductBadges)
        this.productOffers = findViewById(ResourceIds.itemProductOffers)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.productBadgesOffersLayout, this)
        this.productBadges = findViewById(ResourceIds.itemProductBadges)
        this.productOffers = findViewById(ResourceIds.itemProductOffers)
    }


    /**
     * Items are created offers first, then badges, the reverse of the annotation order; each
     * passes false and true to the options constructor.
     */
    class ProductListsConfig : BindingSet() {
        init {
            createItem(ViewElementsOptions(false, true))
                .setTargetId(ResourceIds.itemProductOffers)
            createItem(ViewElementsOptions(false, true))
                .setTargetId(ResourceIds.itemProductBadges)
        }
    }
}
