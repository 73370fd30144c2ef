/*
 * Plain View drawn as a full-width horizontal rule whose height comes from a shared dimension; it
 * inflates nothing and exposes only itself as the single "this" entry.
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

class DividerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewElementsProvider {

    init {
        // getDimensionPixelSize rounds to whole pixels and returns at least 1 for a nonzero
        // dimension, so a 0.4px height still draws one pixel; a parent adding this view with its
        // own params replaces these.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(DimenIds.dividerHeight)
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
