/*
 * Declares a Material chip that reports itself as one root annotation entry, plus a nested
 * BindingSet that ties FilterSelectionBinding to this chip class. A FilterChipSetup is built with
 * a SessionStore and passes it to that binding once, in its init block.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.session.SessionStore
import com.google.android.material.chip.Chip

class FilterChip : Chip, ViewAnnotationProvider {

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
    /**
     * Builds the one-entry list on the first call and returns that same instance on every later
     * call.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElementsCache == null) {
            viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .addAnnotation("this", 0, this)
                .build()
        }
        return viewElementsCache!!
    }

    class FilterChipSetup(
        filtersManager: SessionStore,
    ) : BindingSet() {
        init {
            createItem(FilterSelectionBinding(filtersManager)).forViewClass(FilterChip::class.java)
        }

    }
}
