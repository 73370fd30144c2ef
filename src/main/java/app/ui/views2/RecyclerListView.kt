/*
 * A constraint layout that wraps one RecyclerView, sets itself to full width and content height,
 * and reports itself and the list through a lazily built, cached annotation list. The nested setup
 * class attaches a grid recycler binding to the list's resource id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.list.swipe.GridRecyclerBinding
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class RecyclerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private lateinit var viewElements: ViewAnnotationList

    val list: RecyclerView

    init {
        LayoutInflater.from(context).inflate(LayoutIds.recyclerListView, this)
        list = findViewById(ResourceIds.recyclerList)

        // Set after inflation and overriding any earlier params, so an instance built in code
        // starts out matching its parent's width; params assigned later by a parent or caller
        // replace these.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (!::viewElements.isInitialized) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.list", 8, list)
                .build()
        }
        return viewElements
    }

    class RecyclerListViewSetup : BindingSet() {
        init {
            // The last argument is null here, where ListConstraintView passes a second dimension.
            createItem(
                GridRecyclerBinding(
                    false,
                    3,
                    true,
                    DimenIds.spacing,
                    null
                )
            ).bindTo(ResourceIds.recyclerList)
        }
    }
}
