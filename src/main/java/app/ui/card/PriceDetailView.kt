/*
 * A price detail card that inflates its layout into itself and binds a thumbnail, label and value
 * pairs for price and discount, a title and an info line. It exposes these views as a named
 * annotation set through getViewElements. All constructors end in the three-argument one, which
 * inflates and binds before anything else can run. Unlike the cart card, it adds no entry for the
 * card itself, and the set starts with the thumbnail.
 */
package app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds
import java.util.Collections

class PriceDetailView : ConstraintLayout, ViewElementsProvider {

    lateinit var icon: ImageView
    lateinit var priceLbl: TextView
    lateinit var price: TextView
    lateinit var discountLbl: TextView
    lateinit var discount: TextView
    lateinit var title: TextView
    lateinit var info: TextView

    var elements: ViewAnnotationList? = null

    constructor (context: Context, attrs: AttributeSet?,  defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) { initViews() }
    /**
     * This runs during construction, so every lateinit field is assigned once a constructor
     * returns. Each id must exist in the inflated layout for its field to be bound.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(LayoutIds.priceDetailView, this)
        priceLbl = findViewById(ViewIds.priceLabel)
        price = findViewById(ViewIds.priceValue)
        discountLbl = findViewById(ViewIds.discountLabel)
        discount = findViewById(ViewIds.discountValue)
        title = findViewById(ViewIds.priceTitle)
        icon = findViewById(ViewIds.thumbnail)
        info = findViewById(ViewIds.info)
    }

    // Built on first request and cached afterwards
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if(elements==null) {
            // The thumbnail entry uses the same configuration as the cart card's icon: the data
            // map, online expression "thumb" and online visibility. The remaining entries map
            // names to the text views with 0, and the info view is registered under the name
            // "labelNote".
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder().add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                .setData(Collections.singletonMap("fitImageHeight","")).setOnlineExpression("thumb").setOnlineVisibility(8).setView(icon)
                .build()).addAnnotation("priceLabel",0,priceLbl).addAnnotation("price",0,price).addAnnotation("discountLabel",0,discountLbl)
                .addAnnotation("discount",0,discount).addAnnotation("titleLabel",0,title).addAnnotation("labelNote",0,info).build()
        }
        // This is non-null because the branch above assigns it on the first call. Setting the
        // public field back to null makes the next call rebuild the set from the current fields.
        return elements!!
    }

    /**
     * Chains with null attrs and style 0, so inflation still happens.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
}
