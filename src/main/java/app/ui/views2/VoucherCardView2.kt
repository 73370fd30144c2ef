/*
 * Builds a voucher card from an inflated layout that holds a background image, a product image, a
 * description and an ItemVoucher widget. Construction inflates the layout and looks up the four
 * children by id. getViewElements reports the card and all four children as annotated elements
 * through a list built once and reused.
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
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.ui.widget.toolbar.ItemVoucher

class VoucherCardView2 : ConstraintLayout, ViewElementsProvider {

    private val backgroundImageView: ImageView
    private val productImageView: ImageView
    private val descriptionView: TextView
    private val voucherItemView: ItemVoucher
    private var cachedElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflating with this as the root attaches the layout's views under the card, so the
        // lookups below search its own subtree.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.voucherCardLayout, this)
        //elements: VoucherCard background
        backgroundImageView = findViewById(ResourceIds.voucherCardBackground)
        //elements: VoucherCard image
        productImageView = findViewById(ResourceIds.voucherCardImage)
        //elements: VoucherCard description
        descriptionView = findViewById(ResourceIds.voucherCardDescription)
        //elements: VoucherCard itemVoucher
        voucherItemView = findViewById(ResourceIds.voucherCardItemVoucher)
    }

    /**
     * Children are added in layout lookup order with 8, and the root with 0; the annotation labels
     * differ from the field names, such as "this.image" for productImageView.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.backgroundImage", 8, backgroundImageView)
                    .addAnnotation("this.image", 8, productImageView)
                    .addAnnotation("this.description", 8, descriptionView)
                    .addAnnotation("this.itemVoucher", 8, voucherItemView)

                    .build()
        }
        return cachedElements!!
    }
}
