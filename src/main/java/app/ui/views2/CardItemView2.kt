/*
 * Builds a Material card by inflating an item layout with an image, title, subtitle, body and
 * icon, then styles it from dimension resources and gives it full-width layout params with
 * horizontal margins. The lookups come after inflation because the children exist only once the
 * layout is attached. getViewElements builds the annotation list on its first call and returns the
 * cached instance on later calls.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.commonassets.util.DimensionUtils

class CardItemView2 : MaterialCardView, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val img : ImageView
    private val title : TextView
    private val subTitle : TextView
    private val body : TextView
    private val icon : ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_card_item, this)
        img = findViewById(ResourceIds.card_item_img)
        title = findViewById(ResourceIds.card_item_title)
        subTitle = findViewById(ResourceIds.card_item_sub_title)
        body = findViewById(ResourceIds.card_item_body)
        icon = findViewById(ResourceIds.card_item_icon)
        // getDimension returns the resource value already converted to pixels as a float, which is
        // the unit MaterialCardView uses for radius and elevation.
        radius = context.resources.getDimension(DimenIds.card_corner_radius)
        elevation = context.resources.getDimension(DimenIds.card_elevation)
        // These FrameLayout params apply until a parent that adds the card replaces them. Only
        // left and right get the 16dp margin, converted to pixels for the current display, while
        // top and bottom stay zero.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val marginSpace = DimensionUtils.dpToPx(16f, context)
            setMargins(marginSpace, 0, marginSpace, 0)
        }
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null)
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.img", GONE, img)
                .addAnnotation("this.title", GONE, title)
                .addAnnotation("this.subTitle", GONE, subTitle)
                .addAnnotation("this.body", GONE, body)
                .addAnnotation("this.icon", GONE, icon)
                .build()
        return viewElements!!
    }

}
