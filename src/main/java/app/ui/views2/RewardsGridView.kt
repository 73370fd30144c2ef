/*
 * Inflates a layout holding a RecyclerView into a LinearLayout and reports the root and the grid
 * through a cached annotation list. The nested RewardsGridConfig binds a grid recycler setup to
 * the same rewardsGrid id, which is the only link between the config and this view.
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

class RewardsGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ViewElementsProvider {
    private var cachedElements: ViewAnnotationList? = null
    private val rewardsGrid: RecyclerView

    init {
        // No orientation, padding or layout params are set here, so these come from this view's
        // XML attributes, the inflated layout or the parent.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.rewardsGridLayout, this)


        rewardsGrid = findViewById(ResourceIds.rewardsGrid)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                    .addAnnotation("this.rewardsGrid", View.GONE, rewardsGrid)
                    .build()
        }
        return cachedElements!!
    }

    class RewardsGridConfig : BindingSet() {
        init {
            // The spacing dimension is passed as its resource id, unresolved.
            createItem(GridRecyclerBinding(false, 2, true, DimenIds.itemSpacing, null)).onView(ResourceIds.rewardsGrid)

        }
    }
}
