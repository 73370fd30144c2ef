/*
 * Hosts a RecyclerView inflated from a layout and reports it, together with the root, through a
 * cached annotation list. The nested ListConfig describes, as a BindingSet, the binding applied to
 * the same recycler id, so the view and its config meet only through ResourceIds.listRecycler.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions as TabBarBinding

/**
 * List View - displays a list of items in a recycler view
 */
class ListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var cachedElements: ViewAnnotationList? = null
    private val list: RecyclerView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.listLayout, this)

        list = findViewById(ResourceIds.listRecycler)
        
        // Set layout params
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            // This local shadows the list field, which is why the recycler is referenced below as
            // this.list; the bare name would mean the builder.
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                .addAnnotation("this.list", View.GONE, this.list)
                .build()
        }
        return cachedElements!!
    }

    class ListConfig : BindingSet() {
        init {
            // The same spacing resource is passed for all three dimension arguments, and it is
            // handed on unresolved rather than converted through getDimension.
            val dimen = DimenIds.listSpacing
            createItem(TabBarBinding(true, true, null, dimen, dimen, dimen)).onView(ResourceIds.listRecycler)
        }
    }
}
