/*
 * A ConstraintLayout for one filter entry that inflates a layout with an image, a title and an
 * icon, keeping each as a field. It reports all four views, the container included, as visible
 * annotated elements. The element list is built on the first getViewElements call and reused
 * afterwards. FilterItemBindings attaches a FilterSelectionBinding, built from the given
 * SessionStore, keyed to this view class.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.session.SessionStore

class FilterItemView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ViewAnnotationProvider {

    val img: ImageView

    val titleLabel: TextView

    val filterIcon: ImageView

    init {
        // The three lookups below depend on this inflation having added the layout's children to
        // this view.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.filterItemLayout, this)
        img = findViewById(ResourceIds.filterItemImage)
        titleLabel = findViewById(ResourceIds.filterItemTitle)
        filterIcon = findViewById(ResourceIds.filterItemIcon)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.img", ViewGroup.VISIBLE, img)
                    .addAnnotation("this.titleLabel", ViewGroup.VISIBLE, titleLabel)
                    .addAnnotation("this.filterIcon", ViewGroup.VISIBLE, filterIcon)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!
    }

    /**
     * The SessionStore is used only to construct the binding; the set keeps no field of its own.
     */
    class FilterItemBindings(filtersManager: SessionStore) : BindingSet() {
        init {
            createItem(FilterSelectionBinding(filtersManager))
                .forViewClass(FilterItemView2::class.java)
        }
    }
}
