/*
 * Builds a voucher view by inflating a layout into itself and looking up its badge and card child
 * views. It exposes the inner card layout through container and lists its parts by name for
 * annotation-based binding, in a list built on first request and cached. Initializers run in
 * declaration order, so inflation comes first, then the child lookups, then the full-width,
 * wrap-content layout params. The list gives the root view the value 0 and every child the value
 * 8.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.siren.binding.VoucherBackgroundBinding
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factories("itemVoucher")
@UI.DatabindWith(VoucherBackgroundBinding::class)
class ItemVoucher @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {
    /**
     * Stays null until the first getViewElements call, which fills it in. Every later call returns
     * that same list.
     */
    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views below are looked up.
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemVoucher, this)
    }

    /**
     * Each lookup finds a view only because the earlier init block has already inflated the
     * layout. Moving these above it would leave them null.
     */
    private val badge = findViewById<android.widget.LinearLayout>(ResourceIds.voucherBadge)
    private val badgeIcon = findViewById<android.widget.ImageView>(ResourceIds.voucherBadgeIcon)
    private val badgeTitle = findViewById<android.widget.TextView>(ResourceIds.voucherBadgeTitle)
    private val cardView = findViewById<com.google.android.material.card.MaterialCardView>(ResourceIds.voucherCardView)
    private val card = findViewById<ConstraintLayout>(ResourceIds.voucherCard)
    private val cardImage = findViewById<android.widget.ImageView>(ResourceIds.voucherCardImage)
    private val cardTitle = findViewById<android.widget.TextView>(ResourceIds.voucherCardTitle)
    private val cardSubTitle = findViewById<android.widget.TextView>(ResourceIds.voucherCardSubTitle)
    private val cardBody = findViewById<android.widget.TextView>(ResourceIds.voucherCardBody)

    init {
        // Width fills the parent and height wraps the content.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns the inner card layout, not this view itself, so callers add to or style the card
     * area.
     */
    val container: ConstraintLayout
        get() = this.card
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet?  {
        // The list is built only on the first call. Later calls reuse it, so views replaced after
        // that call are not picked up.
        if (cachedViewElements == null) {
            // Entry names follow the view nesting, for example "this.card.img" for cardImage and
            // "this.badge.icon" for badgeIcon.
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.badge", 8, this.badge)
                .addAnnotation("this.badge.icon", 8, this.badgeIcon)
                .addAnnotation("this.badge.title", 8, this.badgeTitle)
                .addAnnotation("this.card", 8, this.card)
                .addAnnotation("this.card.img", 8, this.cardImage)
                .addAnnotation("this.card.title", 8, this.cardTitle)
                .addAnnotation("this.card.subTitle", 8, this.cardSubTitle)
                .addAnnotation("this.card.body", 8, this.cardBody)
                .build()
        }
        return cachedViewElements
    }
}
