/*
 * Bottom bar that inflates its own layout into a FrameLayout, starts hidden, and can be given a
 * rounded, shadowed top background or be locked in place inside a CoordinatorLayout. All three
 * constructors repeat the same setup: inflate, look up container, set visibility to GONE, apply
 * full-width wrap-content layout params and add 16 of padding on every side. lock and unlock keep
 * their state in locked and only swap the coordinator behavior when that state changes.
 */
package it.galrivex.mobile.ui.bottombar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding3.BottomBarBinder
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.galrivex.behaviors.BottombarBehavior
import it.galrivex.mobile.commonassets.util.DimensionUtils
import it.galrivex.mobile.databinding.annotation.UI
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

@UI.DatabindWith(
    BottomBarBinder::class
)
class GalrivexBottomBar : FrameLayout {

    private var locked = false

    var container: LinearLayout

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.galrivexBottomBar, this)
        container = findViewById(ResourceIds.bottomBarContainer)
        visibility = GONE
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // setPadding takes raw pixels, so this 16 is not scaled by screen density, unlike the
        // corner radii in applyRoundedBackground.
        setPadding(16, 16, 16, 16)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.galrivexBottomBar, this)
        container = findViewById(ResourceIds.bottomBarContainer)
        visibility = GONE
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(16, 16, 16, 16)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.galrivexBottomBar, this)
        container = findViewById(ResourceIds.bottomBarContainer)
        visibility = GONE
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(16, 16, 16, 16)
    }

    fun applyRoundedBackground(
        context: Context,
        topLeftCornerRadius: Float,
        topRightCornerRadius: Float,
        backgroundColor: Int?,
        transparent: Boolean
    ) {
        // When transparent is true, any existing background is removed. Otherwise a new drawable
        // replaces it, rounding only the two top corners after converting the dp radii to pixels
        // with DimensionUtils.dpToPx.
        if (!transparent)
            background =
                MaterialShapeDrawable(
                    ShapeAppearanceModel.builder().setTopLeftCorner(
                        0,
                        DimensionUtils.dpToPx(
                            topLeftCornerRadius,
                            context
                        ).toFloat()
                    ).setTopRightCorner(
                        0,
                        DimensionUtils.dpToPx(
                            topRightCornerRadius,
                            context
                        ).toFloat()
                    ).build()
                ).also { shapeDrawable ->
                    if (backgroundColor != null)
                        // If backgroundColor is null this line is skipped and the drawable keeps
                        // its default fill, while the shadow settings below still apply.
                        shapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor))
                    shapeDrawable.setShadowVerticalOffset(8)
                    shapeDrawable.setShadowRadius(32)
                    shapeDrawable.setShadowCompatibilityMode(2)
                }
        else
            background = null
    }

    fun lock() {
        // The guard makes repeated lock calls do nothing. locked becomes true even when
        // setBehaviorLocked changed nothing because the parent is not a CoordinatorLayout.
        if (!locked) {
            setBehaviorLocked(true)
            locked = true
        }
    }

    fun unlock() {
        if (locked) {
            setBehaviorLocked(false)
            locked = false
        }
    }

    /**
     * Installs a new BottombarBehavior carrying isLocked on the CoordinatorLayout params and
     * requests layout so the coordinator picks it up; outside a CoordinatorLayout it does nothing.
     * Calling it directly does not update locked, so lock and unlock may then skip a change.
     */
    fun setBehaviorLocked(isLocked: Boolean) {
        if (parent is CoordinatorLayout) {
            (layoutParams as CoordinatorLayout.LayoutParams).setBehavior(
                BottombarBehavior<View>(
                    isLocked
                )
            )
            requestLayout()
        }
    }

}
