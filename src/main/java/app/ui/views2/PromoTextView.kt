/*
 * Inflates a promo text layout into itself and exposes its image, title and description. It pads
 * every side by the same amount. getViewElements reports the root and those three children,
 * building that set once and reusing it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.core.view.setPadding

class PromoTextView : ConstraintLayout, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The layout has to be inflated before the child views below are looked up
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.promoTextLayout, this)
    }

    val image = findViewById<ImageView>(ResourceIds.promoTextImage)
    val title = findViewById<TextView>(ResourceIds.promoTextTitle)
    val description = findViewById<TextView>(ResourceIds.promoTextDescription)

    init {
        // This is the androidx.core single-argument extension, which applies one value to left,
        // top, right and bottom. The float dimension is truncated, so 12.5px gives 12px on each
        // side.
        setPadding(context.resources.getDimension(DimenIds.contentPadding).toInt())
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            // The root is registered with View.VISIBLE and the three children with View.GONE, all
            // directly under the this prefix.
            elements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.image", View.GONE, image)
                .addAnnotation("this.title", View.GONE, title)
                .addAnnotation("this.description", View.GONE, description)
                .build()
        }
        return elements
    }
}
