/*
 * Plain full-width View whose height comes from a shared spacer dimension, reserving empty
 * vertical space; it exposes only itself as "this".
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.commonassets.DimenIds
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class SpacerView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewElementsProvider {

    init {
        // getDimensionPixelSize rounds and never returns 0 for a nonzero dimension; a parent that
        // adds this view with explicit params replaces this MATCH_PARENT width and height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(DimenIds.spacerHeight)
        )
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .build()
            }

            return viewElementsCache!!
        }
}
