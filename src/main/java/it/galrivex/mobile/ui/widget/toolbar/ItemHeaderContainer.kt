/*
 * Provides a header container: a LinearLayout with no inflated children, bound through
 * HeaderContainerBinding as declared by @UI.DatabindWith. getViewElements exposes it as a single
 * annotation, the expression "this" mapped to the container itself with VISIBLE. That list is
 * built on the first call and returned from cachedElements afterwards.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.siren.binding.HeaderContainerBinding
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(HeaderContainerBinding::class)
class ItemHeaderContainer : LinearLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Frame-layout params make the width fill the parent and the height wrap its content; a
        // parent that adds this view with other params replaces them.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .build()
        }
        return cachedElements!!
    }
}
