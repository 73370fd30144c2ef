/*
 * Declares a plain Material chip whose only added behaviour is reporting itself as one root
 * annotation entry, keyed "this" with 0.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import com.google.android.material.chip.Chip

class SimpleChip : Chip, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
    ) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defaultStyleAttr: Int,
    ) : super(context, attributeSet, defaultStyleAttr)


    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // The list is built only while the cache is null, so every call after the first returns
        // the same instance.
        if (viewElementsCache == null) viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .build()
        return viewElementsCache!!
    }

}
