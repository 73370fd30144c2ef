/*
 * A MaterialCardView that inflates its own layout, keeps the header container from it, and sets
 * itself to full width, wrapped height, zero corner radius and an elevation taken from the
 * standard spacing dimension. applyRoundedBackground can later replace the card background with a
 * filled MaterialShapeDrawable that draws a shadow.
 */
package it.galrivex.mobile.ui.toolbar

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding3.HeaderContainerBinder
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.databinding.annotation.UI
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

@UI.DatabindWith(HeaderContainerBinder::class)
class GalrivexMaterialToolbarHeaderContainer(
    context: Context, attr: AttributeSet?
) : MaterialCardView(context, attr) {

    var headerContainer: LinearLayout

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.toolbarHeaderContainerLayout, this)

        headerContainer = findViewById(ResourceIds.headerContainer)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The standard spacing dimension serves as the elevation, already converted to pixels by
        // getDimension.
        cardElevation = context.resources.getDimension(DimenIds.standardSpacing)
        radius = 0f
        layoutTransition = LayoutTransition()
    }

    /**
     * Does nothing when backgroundColor is null or transparentBackground is true, so the existing
     * background stays; otherwise it fills the default ShapeAppearanceModel with that single color
     * wrapped as a ColorStateList.
     */
    fun applyRoundedBackground(backgroundColor: Int?, transparentBackground: Boolean) {
        if (backgroundColor != null && !transparentBackground) {
            val shape = ShapeAppearanceModel.builder().build()
            val drawable = MaterialShapeDrawable(shape).apply {
                setFillColor(ColorStateList.valueOf(backgroundColor))
                setShadowVerticalOffset(8)
                setShadowRadius(32)
                setShadowCompatibilityMode(2)
            }
            background = drawable
        }
    }
}
