/*
 * A centred LinearLayout holding one MaterialButton inflated from the filter button layout. It
 * reports itself and the button as visible annotated elements, built once and cached.
 * FilterButtonBindings keys a ButtonClickBinding, constructed from a SessionStore, to this view
 * class.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.databinding.BindingSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.session.SessionStore
import app.siren.binding.ButtonClickBinding
import com.google.android.material.button.MaterialButton

class MaterialButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), ViewAnnotationProvider {
    val button: MaterialButton

    init {
        // Inflating into this attaches the layout's children here, so the filterButton lookup
        // below can succeed; gravity then centres them within the layout.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.filterButtonLayout, this)
        button = findViewById(ResourceIds.filterButton)
        gravity = Gravity.CENTER
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        // The non-null assertion covers the else branch, where the cached var can't be smart-cast.
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.button", ViewGroup.VISIBLE, button)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }

    class FilterButtonBindings(filtersManager: SessionStore) : BindingSet() {
        init {
            createItem(ButtonClickBinding(filtersManager))
                .forViewClass(MaterialButtonView::class.java)
        }
    }
}
