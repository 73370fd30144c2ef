/*
 * Vertical container that wraps a single RecyclerView and pairs it with SelectableListBinding,
 * which ties a GridRecyclerBinding to the same selectable_elements id. The container and the list
 * are both annotated as VISIBLE in the cached element list.
 */
package app.ui.views2

import app.databinding.BindingSet
import app.list.swipe.GridRecyclerBinding
import app.res.R

class SelectableListLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.LinearLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    private var cachedElements: app.model.ViewAnnotationList? = null

    val selectableList: androidx.recyclerview.widget.RecyclerView

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.selectable_list, this)
        selectableList = findViewById(R.id.selectable_elements)

        // Default params of full width and content height, which a parent replaces if it adds this
        // view with its own params.
        layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .addAnnotation("this.selectableElements", android.view.View.VISIBLE, selectableList)
                    .build()
            }
            return cachedElements!!
        }

    /**
     * Uses the same view id as the annotation above, so the binding targets the list this layout
     * holds.
     */
    class SelectableListBinding: BindingSet() {
        init {
            createItem(
                GridRecyclerBinding(
                    true,
                    2,
                    true,
                    R.dimen.selectable_list_min_width,
                    null
                )
            ).withViewId(R.id.selectable_elements)
        }
    }
}
