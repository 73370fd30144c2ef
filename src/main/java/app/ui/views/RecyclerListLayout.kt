/*
 * Inflates recycler_list_layout into a LinearLayout, keeps its RecyclerView and exposes that list
 * under the annotation path "this.list". A nested BindingSet registers one item for the same
 * recyclerList id with ViewElementsOptions(true, false), which ties that binding configuration to
 * the inflated RecyclerView's id.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.R
import app.res.ResourceIds
import navigation.tabbar.ViewElementsOptions

class RecyclerListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    lateinit var recyclerView: RecyclerView

    private var viewElements: ViewAnnotationList? = null

    class RecyclerListConfig : BindingSet() {
        init {
            createItem(ViewElementsOptions(true, false)).setId(ResourceIds.recyclerList)
        }
    }

    init {
        initialize(context, attrs)
    }

    /**
     * Called from init, so recyclerView is set before getViewElements reads it.
     */
    fun initialize(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.recycler_list_layout, this);
        recyclerView = findViewById(ResourceIds.recyclerList)
    }

    /**
     * Builds the list once and caches it, so the same list wraps this RecyclerView for the whole
     * life of the view.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.list", 0, recyclerView).build()
        }
        return viewElements!!
    }
}
