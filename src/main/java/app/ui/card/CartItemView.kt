/*
 * A cart item card that inflates its layout into itself, binds an icon, title, quantity badge and
 * price to fields, and exposes them as a named annotation set through getViewElements. Every
 * constructor leads into the three-argument one, so the layout is inflated and the fields are
 * bound before any annotation is built. The set is then built lazily from those fields.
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

class CartItemView : ConstraintLayout, ViewElementsProvider {

    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var qtyBadge: TextView
    lateinit var price: TextView

    var elements: ViewAnnotationList? = null

    constructor (context: Context, attrs: AttributeSet?,  defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) { initViews() }
    /**
     * These lookups must come after inflate, because the ids are searched among the children that
     * inflate has just attached to this view.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(LayoutIds.cartItemView, this)
        icon = findViewById(ViewIds.cartItemIcon)
        title = findViewById(ViewIds.title)
        price = findViewById(ViewIds.cartItemPrice)
        qtyBadge = findViewById(ViewIds.cartItemBadge)
    }

    // Built on first request and cached afterwards
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if(elements==null) {
            // The icon goes through the full annotation builder instead of addAnnotation so it can
            // carry the data map, the online expression and the online visibility. The other
            // entries are plain name-to-view pairs with 0, and "this" registers the card itself.
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder().addAnnotation("this",0,this).add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                .setData(Collections.singletonMap("fitImageHeight","")).setOnlineExpression("thumb").setOnlineVisibility(8).setView(icon).build())
                .addAnnotation("labelTitle",0,title).addAnnotation("badge",0,qtyBadge).addAnnotation("labelPrice",0,price).build()
        }
        // This is non-null because the branch above assigns it. Setting the public field back to
        // null makes the next call rebuild the set.
        return elements!!
    }

    /**
     * Passes null attrs and style 0 on to the constructor that inflates.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
}
