/*
 * Draws a 20 dp square dot whose background drawable switches between the inactive and active
 * resources with the view's selected state. The dot starts out inactive.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.commonassets.ViewIds
import it.galrivex.mobile.commonassets.util.DimensionUtils

class IndicatorDot @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        initialize(context, attrs)
    }

    fun initialize(context: Context, attrs: AttributeSet?) {
        setBackgroundResource(ViewIds.indicatorInactive)
        layoutParams = ViewGroup.LayoutParams(
            DimensionUtils.dpToPx(20f, context), DimensionUtils.dpToPx(20f, context)
        )
    }

    /**
     * super.setSelected runs first, so the framework's selected flag and drawable state stay in
     * step with the background chosen here.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setBackgroundResource(ViewIds.indicatorActive)
        } else {
            setBackgroundResource(ViewIds.indicatorInactive)
        }
    }
}
