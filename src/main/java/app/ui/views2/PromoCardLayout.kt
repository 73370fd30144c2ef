/*
 * Inflates a promo card layout into this ConstraintLayout and looks up the card, badge, image,
 * titles and button. It sizes itself to 70 percent of the screen width and the full parent height.
 * The looked-up views are mutable properties, and all except the card are also listed in a lazily
 * built, cached annotation set.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

class PromoCardLayout: ConstraintLayout, ViewElementsProvider {

    private var elements : ViewAnnotationList? = null

    /**
     * Cached on the first call. If badge, img, title, subTitle or discoverOffers are reassigned
     * later, the stored set still holds the views they referred to when it was built. The card is
     * not included.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.badge", 8, badge)
            .addAnnotation("this.img", 8, img)
            .addAnnotation("this.title", 8, title)
            .addAnnotation("this.subTitle", 8, subTitle)
            .addAnnotation("this.discoverOffers", 8, discoverOffers)
            .build().also { elements = it }

    /**
     * Set from the inflated layout in every constructor. Assigning a new view changes only this
     * reference, not the view hierarchy shown on screen.
     */
    var card: MaterialCardView

    var badge : TextView

    var img: ImageView

    var title : TextView

    var subTitle: TextView

    var discoverOffers: MaterialButton

    constructor(context: Context) : super(context, null){
        LayoutInflater.from(context).inflate(R.layout.view_element_promo_card, this)
        card = findViewById(R.id.card)
        badge = findViewById(R.id.promoBadge)
        img = findViewById(R.id.promoImg)
        title = findViewById(R.id.promoTitle)
        subTitle = findViewById(R.id.subTitle)
        discoverOffers = findViewById(R.id.discoverOffers)
        // The width is the display width times 0.7, truncated, so 1080 px gives 756 px, and the
        // height is MATCH_PARENT. These params are set after inflation and apply when a parent
        // adds this view without its own params.
        layoutParams = LayoutParams((context.resources.displayMetrics.widthPixels * 0.7).toInt(), LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_element_promo_card, this)
        card = findViewById(R.id.card)
        badge = findViewById(R.id.promoBadge)
        img = findViewById(R.id.promoImg)
        title = findViewById(R.id.promoTitle)
        subTitle = findViewById(R.id.subTitle)
        discoverOffers = findViewById(R.id.discoverOffers)
        layoutParams = LayoutParams((context.resources.displayMetrics.widthPixels * 0.7).toInt(), LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_element_promo_card, this)
        card = findViewById(R.id.card)
        badge = findViewById(R.id.promoBadge)
        img = findViewById(R.id.promoImg)
        title = findViewById(R.id.promoTitle)
        subTitle = findViewById(R.id.subTitle)
        discoverOffers = findViewById(R.id.discoverOffers)
        layoutParams = LayoutParams((context.resources.displayMetrics.widthPixels * 0.7).toInt(), LayoutParams.MATCH_PARENT)
    }

}
