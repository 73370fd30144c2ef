/*
 * ConstraintLayout item that inflates an animated layout, looks up its child views once at
 * construction, and exposes some of them to the binding layer by string key. The one- and
 * two-argument constructors delegate to the three-argument one, which runs initViews, so every
 * lateinit field is set before getViewElements is reached. The key list is built on the first
 * getViewElements call and reused afterwards.
 */
package it.galrivex.mobile.ui.prespe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemAnimated")
class ItemAnimated : ConstraintLayout, ViewAnnotationProvider {
    private lateinit var header: TextView

    private lateinit var icon: ImageView

    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var qtyBadge: TextView
    private lateinit var oldPrice: TextView
    private lateinit var price: TextView
    private lateinit var placeholder: View
    private lateinit var discountTag: TextView
    private lateinit var discount: TextView
    private lateinit var subLabel: TextView
    private lateinit var badgeIcon: ImageView
    private lateinit var info: TextView
    private lateinit var note: TextView
    private lateinit var extra: TextView

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * context!! throws a NullPointerException on a null context, even though the signatures accept
     * one. The shorter constructors pass null for attrs and 0 for defStyleAttr.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.galrivexItemAnimated, this)

        header = findViewById(ResourceIds.animatedHeader)
        icon = findViewById(ResourceIds.animatedIcon)
        title = findViewById(ResourceIds.animatedTitle)
        subTitle = findViewById(ResourceIds.animatedSubTitle)
        qtyBadge = findViewById(ResourceIds.animatedQtyBadge)

        oldPrice = findViewById(ResourceIds.animatedOldPrice)
        price = findViewById(ResourceIds.animatedPrice)

        placeholder = findViewById(ResourceIds.animatedPlaceholder)

        discountTag = findViewById(ResourceIds.animatedDiscountTag)
        discount = findViewById(ResourceIds.animatedDiscount)

        subLabel = findViewById(ResourceIds.animatedSubLabel)

        badgeIcon = findViewById(ResourceIds.animatedBadgeIcon)

        info = findViewById(ResourceIds.animatedInfo)

        note = findViewById(ResourceIds.animatedNote)
        extra =
            findViewById(ResourceIds.animatedExtra)
    }

    private var viewElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            // Keys do not always echo field names. labelAction maps to header, labelInfo to
            // subTitle, labelPriceDiscount to oldPrice, labelDiscount to discountTag,
            // labelDiscountAmount to discount and badge to qtyBadge, so renaming a field does not
            // change its key.
            val map = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("thumb", 0, icon)
                .addAnnotation("labelAction", 0, header)
                .addAnnotation("labelTitle", 0, title)
                .addAnnotation("labelInfo", 0, subTitle)
                .addAnnotation("labelPrice", 0, price)
                .addAnnotation("labelPriceDiscount", 0, oldPrice)
                .addAnnotation("labelDiscount", 0, discountTag)
                .addAnnotation("labelDiscountAmount", 0, discount)
                .addAnnotation("badge", 0, qtyBadge)
                .build()

            // After caching, later calls return this same list; it holds the views by reference,
            // so it stays tied to this item's children.
            viewElements = map
            return map
        }

        return viewElements!!
    }
}
