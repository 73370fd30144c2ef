/*
 * A plain View that draws nothing of its own and sets its own size: the full width of its parent
 * and a height read from a dimension resource. It reports only itself through getViewElements.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds

/**
 * Full width divider whose height comes from a dimension resource.
 */
class DividerView3 : View, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    init {
        // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at one pixel or
        // more, so a thin divider still shows; when the view is inflated from XML, the inflater
        // replaces these params.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(DimenIds.dividerHeight))
        layoutParams = params
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)
}
