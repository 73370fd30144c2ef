/*
 * A childless view that fills its parent's width at a fixed height read from a dimension resource.
 * It reports only itself as an annotated element, and that list is built lazily and reused on
 * later calls.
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

class SeparatorView : View, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // getDimensionPixelSize rounds the dimension to whole pixels and keeps a nonzero size at
        // one pixel or more, so a small nonzero dimension never collapses to 0.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(DimenIds.separatorHeight))
    }

    /**
     * This is declared after init, and Kotlin runs initializers in textual order, so the field is
     * null until getViewElements first fills it.
     */
    private var cachedElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .build()
        }
        return cachedElements!!
    }
}
