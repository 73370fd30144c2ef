/*
 * A plain View that fills its parent's width at a fixed divider height and reports only itself
 * through getViewElements.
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

class DividerView2: View, ViewElementsProvider {

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        // getDimensionPixelSize rounds to whole pixels and raises any non-zero size below one
        // pixel to 1, so a 0.4px height still shows as 1px.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(DimenIds.dividerHeight)
        )
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        // Built on the first call and returned unchanged afterwards.
        if (elements == null) {
            elements = ViewAnnotationList.builder()
                .addAnnotation(
                    "this",
                    View.VISIBLE,
                    this
                )
                .build()
        }
        return elements
    }

}
