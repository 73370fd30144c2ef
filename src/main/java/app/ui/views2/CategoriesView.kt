/*
 * A ConstraintLayout that inflates a category list layout, exposes its RecyclerView, and reports
 * the container and the list as annotated elements. It builds that list once and caches it. The
 * nested CategoriesBindings ties a ViewElementsOptions item to the list's view id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions

class CategoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val categories: RecyclerView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.categoriesLayout, this)
        categories = findViewById(ResourceIds.categoriesList)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        // elements is a var property, so Kotlin can't smart-cast it to non-null in the else
        // branch; the !! converts the nullable result into the declared ViewAnnotationSet.
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.categories", ViewGroup.GONE, categories)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }

    class CategoriesBindings : BindingSet() {
        init {
            // This item is matched by view id rather than by view class, so it targets whichever
            // view carries categoriesList.
            createItem(ViewElementsOptions())
                .forViewId(ResourceIds.categoriesList)
        }
    }
}
