/*
 * Builds a Material card from an inflated layout with an icon, title, subtitle and button, and
 * sizes its corners and shadow from shared dimensions. Construction runs the super constructor,
 * then the inflating init block, then the field lookups below. select and deselect toggle the
 * checked state.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class CardItemView : MaterialCardView, ViewElementsProvider {
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.cardItemView, this)

        radius = context.resources.getDimension(DimenIds.cardCornerRadius)
        elevation = context.resources.getDimension(DimenIds.cardElevation)

        // Adds padding inside the card so the shadow from the elevation set above has room to
        // draw.
        useCompatPadding = true

        // Default params used when the card is added to a parent without params of its own: full
        // parent width, height of the content.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    /**
     * These lookups must stay below the inflating init block, because property initializers and
     * init blocks run in source order; above it they would search an empty card.
     */
    val icon: ImageView = findViewById(ResourceIds.cardItemIcon)
    val title: TextView = findViewById(ResourceIds.cardItemTitle)
    val subTitle: TextView = findViewById(ResourceIds.cardItemSubTitle)
    val button: MaterialButton = findViewById(ResourceIds.cardItemButton)

    private var cachedElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.icon", 0, icon)
            .add("this.title", 0, title)
            .add("this.subTitle", 0, subTitle)
            .add("this.button", 0, button)
            .build().also { cachedElements = it }

    /** Highlights the card as the selected one. */
    fun select() {
        // MaterialCardView ignores a checked change while the card is not checkable, so this must
        // be set first.
        isCheckable = true
        isChecked = true
    }

    /**
     * Leaves the card checkable, so a later select only needs to set it checked again.
     */
    fun deselect() {
        isChecked = false
    }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
