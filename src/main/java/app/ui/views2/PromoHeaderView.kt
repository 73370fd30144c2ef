/*
 * Inflates a promo header layout into itself, exposes its image, placeholder, title and icon, and
 * pads its left and right sides. getViewElements reports the root plus those four children.
 * Initialization runs top to bottom: inflate, child lookups, then padding. The annotation set is
 * built on first request and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class PromoHeaderView : ConstraintLayout, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The layout has to be inflated before the child views below are looked up
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.promoHeaderLayout, this)
    }

    val image = findViewById<ImageView>(ResourceIds.promoHeaderImage)
    val placeholder = findViewById<TextView>(ResourceIds.promoHeaderPlaceholder)
    val title = findViewById<TextView>(ResourceIds.promoHeaderTitle)
    val icon = findViewById<ImageView>(ResourceIds.promoHeaderIcon)

    init {
        // The same horizontal inset goes on both sides, with zero vertical padding. The float
        // pixel size is truncated by toInt, so 24.9px becomes 24.
        setPadding(context.resources.getDimension(DimenIds.contentHorizontalPadding).toInt(), 0, context.resources.getDimension(DimenIds.contentHorizontalPadding).toInt(), 0)
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            // The tree is flat: all four children sit directly under this. Each child is
            // registered with View.GONE, while the root is View.VISIBLE.
            elements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.image", View.GONE, image)
                    .addAnnotation("this.placeholder", View.GONE, placeholder)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.icon", View.GONE, icon)
                .build()
        }
        return elements
    }
}
