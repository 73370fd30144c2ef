/*
 * A constraint layout wrapping a single RecyclerView, with a nested BindingSet that attaches a
 * grid recycler binding to that list's id. The init inflates first, then looks up the list and
 * sets full-width, content-height params. getViewElements lazily builds and caches the annotation
 * list for the root and the list.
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

class ListConstraintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val list: RecyclerView

    init {
        LayoutInflater.from(context).inflate(LayoutIds.listConstraintView, this)
        list = findViewById(ResourceIds.listConstraintList)

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Null until the first getViewElements call; the non-null assertion below holds because that
     * call assigns the field before returning.
     */
    private var viewElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.list", 8, list)
                .build()
        }
        return viewElements!!
    }

    class ListConstraintViewSetup : BindingSet() {
        init {
            // The binding is created with fixed arguments and tied to the list by resource id
            // rather than by reference, so the id must match the one init uses to look up the
            // list.
            createItem(
                GridRecyclerBinding(
                    false,
                    2,
                    true,
                    DimenIds.spacing,
                    DimenIds.verticalSpacing
                )
            ).bindTo(ResourceIds.listConstraintList)
        }
    }
}
