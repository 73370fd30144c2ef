/*
 * Provides an empty spacer view that draws nothing and exists only to take up space. init gives it
 * a full-width layout with a fixed height and matching side margins, all taken from dimension
 * resources. getViewElements builds a one-entry annotation list on first use and returns the
 * cached list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds

class SpacerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), ViewElementsProvider {
    private var elements: ViewAnnotationList? = null

    init {
        // FrameLayout.LayoutParams is a MarginLayoutParams, which lets the margins below be set.
        // Its height is the spacer height dimension truncated to whole pixels, for example 8.9 px
        // becomes 8.
        val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimension(DimenIds.spacerHeight).toInt())
        // The same horizontal spacing value is read twice, so the left and right margins are
        // always equal.
        params.setMargins(context.resources.getDimension(DimenIds.horizontalSpacing).toInt(), 0, context.resources.getDimension(DimenIds.horizontalSpacing).toInt(), 0)
        layoutParams = params

    }


    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .build()
        }
        return elements
    }
}
