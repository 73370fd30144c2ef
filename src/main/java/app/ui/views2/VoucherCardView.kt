/*
 * Builds a card that inflates a voucher layout into itself. It exposes a header with two labels,
 * an icon group of ten image slots, a divider, and a footer with a button. Construction runs in
 * declaration order: the inflate, then every child lookup, then the card styling and default size.
 * getViewElements turns those views into a cached tree of dotted keys. The nested ViewSetup
 * separately ties an EnabledIconsBinding to the icon group by its resource id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.siren.binding.EnabledIconsBinding

class VoucherCardView: MaterialCardView, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The layout has to be inflated before the child views below are looked up
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.voucherCardLayout, this)
    }

    val header = findViewById<LinearLayout>(ResourceIds.voucherCardHeader)
    val headerLeftLabel = findViewById<TextView>(ResourceIds.voucherCardHeaderLeftLabel)
    val headerRightLabel = findViewById<TextView>(ResourceIds.voucherCardHeaderRightLabel)
    /**
     * The ten icon properties below are indented under this one, matching the this.voucherIcons
     * prefix their keys get in getViewElements. The indent itself has no effect on the code.
     */
    val voucherIcons = findViewById<ConstraintLayout>(ResourceIds.voucherCardIcons)
        val voucherIcon1 = findViewById<ImageView>(ResourceIds.voucherCardIcon1)
        val voucherIcon2 = findViewById<ImageView>(ResourceIds.voucherCardIcon2)
        val voucherIcon3 = findViewById<ImageView>(ResourceIds.voucherCardIcon3)
        val voucherIcon4 = findViewById<ImageView>(ResourceIds.voucherCardIcon4)
        val voucherIcon5 = findViewById<ImageView>(ResourceIds.voucherCardIcon5)
        val voucherIcon6 = findViewById<ImageView>(ResourceIds.voucherCardIcon6)
        val voucherIcon7 = findViewById<ImageView>(ResourceIds.voucherCardIcon7)
        val voucherIcon8 = findViewById<ImageView>(ResourceIds.voucherCardIcon8)
        val voucherIcon9 = findViewById<ImageView>(ResourceIds.voucherCardIcon9)
        val voucherIcon10 = findViewById<ImageView>(ResourceIds.voucherCardIcon10)
    val divider = findViewById<View>(ResourceIds.voucherCardDivider)
    val footer = findViewById<LinearLayout>(ResourceIds.voucherCardFooter)
    val footerButton = findViewById<MaterialButton>(ResourceIds.voucherCardFooterButton)

    init {
        // Corner radius and elevation come from shared dimensions in pixels. useCompatPadding
        // makes the card add its shadow padding on every API level, not only older ones.
        radius = context
            .resources
            .getDimension(DimenIds.cardCornerRadius)
        elevation = context
            .resources
            .getDimension(DimenIds.cardElevation)
        useCompatPadding = true

        // FrameLayout params match the card's own base class. Full width and content height act as
        // defaults when a parent adds the card without params.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * This class is nested, not inner, so it holds no card instance. It reaches the icon group
     * only through the voucherCardIcons id, the same id voucherIcons is looked up by.
     */
    class ViewSetup: BindingSet() {
        init {
            // The binding is created and attached to the id once, when a ViewSetup is constructed.
            createItem(EnabledIconsBinding())
                .onView(ResourceIds.voucherCardIcons)
        }
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        // Built on the first call and kept, so later calls skip the builder.
        if (elements == null) {
            // There are eighteen entries: the root with View.VISIBLE and seventeen children with
            // View.GONE. The header labels, icon slots and footer button carry their group's key
            // as a prefix, while divider sits directly under this.
            elements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.header", View.GONE, header)
                    .addAnnotation("this.header.leftLabel", View.GONE, headerLeftLabel)
                    .addAnnotation("this.header.rightLabel", View.GONE, headerRightLabel)
                .addAnnotation("this.voucherIcons", View.GONE, voucherIcons)
                    .addAnnotation("this.voucherIcons.voucherIcon1", View.GONE, voucherIcon1)
                    .addAnnotation("this.voucherIcons.voucherIcon2", View.GONE, voucherIcon2)
                    .addAnnotation("this.voucherIcons.voucherIcon3", View.GONE, voucherIcon3)
                    .addAnnotation("this.voucherIcons.voucherIcon4", View.GONE, voucherIcon4)
                    .addAnnotation("this.voucherIcons.voucherIcon5", View.GONE, voucherIcon5)
                    .addAnnotation("this.voucherIcons.voucherIcon6", View.GONE, voucherIcon6)
                    .addAnnotation("this.voucherIcons.voucherIcon7", View.GONE, voucherIcon7)
                    .addAnnotation("this.voucherIcons.voucherIcon8", View.GONE, voucherIcon8)
                    .addAnnotation("this.voucherIcons.voucherIcon9", View.GONE, voucherIcon9)
                    .addAnnotation("this.voucherIcons.voucherIcon10", View.GONE, voucherIcon10)
                .addAnnotation("this.divider", View.GONE, divider)
                .addAnnotation("this.footer", View.GONE, footer)
                    .addAnnotation("this.footer.button", View.GONE, footerButton)

                .build()
        }
        return elements
    }
}
