/*
 * Provides an empty view, used as vertical spacing, that fills its parent's width and takes a
 * fixed height from the spacing5 dimension. Its annotation set is built once, cached, and holds
 * only the view itself at 0.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R

class LargeSpacerView: View, ViewElementsProvider {

    private var elements : ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .build().also { elements = it }

    constructor(context: Context) : super(context, null){
        // getDimensionPixelSize rounds the dimension to whole pixels. The params are set here so
        // that a parent adding the view without its own params uses this size.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.spacing5))
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen.spacing5))
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.spacing5))
    }
}
