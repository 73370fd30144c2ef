/*
 * A blank View that fills its parent's width at the spacerHeight dimension and reports only itself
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

class SpacerView3: View, ViewElementsProvider {

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        // The height is rounded to whole pixels, and any non-zero height stays at one pixel or
        // more. A parent that adds this view with its own params replaces these.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(DimenIds.spacerHeight)
        )
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        // Created on first request, then returned as is.
        if (elements == null) {
            elements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .build()
        }
        return elements
    }

}
