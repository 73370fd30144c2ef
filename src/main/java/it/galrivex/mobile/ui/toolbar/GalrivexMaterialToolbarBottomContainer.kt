/*
 * A vertical, centered LinearLayout that inflates its own layout into itself and sets everything
 * else in init: full width, wrapped height, animated child changes and horizontal-only padding.
 */
package it.galrivex.mobile.ui.toolbar

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding3.BottomContainerBinder
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(BottomContainerBinder::class)
class GalrivexMaterialToolbarBottomContainer(
    context: Context, attr: AttributeSet?
) : LinearLayout(context, attr) {

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.toolbarBottomContainerLayout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // LayoutTransition animates children being added, removed or changing visibility instead
        // of having them jump into place.
        layoutTransition = LayoutTransition()

        // getDimension returns pixels as a float and toInt truncates it, so 16.75px becomes 16;
        // top and bottom padding stay 0.
        val standardSpacing = context.resources.getDimension(DimenIds.standardSpacing).toInt()
        setPadding(standardSpacing, 0, standardSpacing, 0)
    }
}
