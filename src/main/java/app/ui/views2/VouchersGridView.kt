/*
 * A LinearLayout that inflates its layout into itself, finds the vouchers RecyclerView, and
 * reports the container and that list through getViewElements. The nested VouchersGridConfig is a
 * BindingSet that ties a grid recycler binding to the same RecyclerView id, so the layout and this
 * config must use the same id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.list.swipe.GridRecyclerBinding
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Container holding the grid of vouchers.
 */
class VouchersGridView : LinearLayout, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(ResourceIdsPrimary.vouchersGridView, this)
    }

    private val vouchersGrid = findViewById<RecyclerView>(ResourceIds.vouchersGrid)

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // The list is built on the first call and cached; the grid carries View.GONE and the
            // container View.VISIBLE.
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.vouchersGrid", View.GONE, vouchersGrid)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Shows the vouchers as a two column grid.
     */
    class VouchersGridConfig : BindingSet() {
        init {
            // These are the same arguments as FlyerCategoriesConfig except the last one, which is
            // DimenIds.gridSpacing here instead of null.
            val binding = GridRecyclerBinding(
                false,
                2,
                true,
                DimenIds.defaultSpacing,
                DimenIds.gridSpacing
            )
            // ResourceIds.vouchersGrid is the same id the outer view looks up, which ties this
            // binding to that RecyclerView.
            createItem(binding).onView(ResourceIds.vouchersGrid)
        }
    }
}
