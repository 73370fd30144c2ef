/*
 * Inflates a find-closest-store layout into a ConstraintLayout and keeps no references to its
 * children. Its title and icon are reached only through the annotation list. That list is built on
 * the first getViewElements call, which is when the two ids are looked up, and it is reused
 * afterwards.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("findClosestStore")
class ItemFindClosestStore : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_find_closests_store, this)
    }

    /**
     * Both children carry INVISIBLE; on Android an INVISIBLE view is hidden but keeps its space in
     * layout, unlike GONE.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.title", View.INVISIBLE,findViewById<View>(ResourceIds.find_closest_store_title))
            .addAnnotation("this.icon", View.INVISIBLE,findViewById<View>(ResourceIds.find_closest_store_icon))
            .build()

        // Non-null because it is assigned above.
        return viewElements!!
    }
}
