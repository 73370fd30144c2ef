/*
 * Displays a filter entry from the filterItem layout, with a checkbox image, a checkbox title and
 * a filter image. It implements ViewAnnotationProvider directly. It exposes its root and three
 * children under dotted string keys through a cached getViewElements. The nested FilterBinding
 * links a FilterConfigBinding, built from a SessionStore, to views of this class.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import app.session.SessionStore
import app.siren.binding.FilterConfigBinding
import app.databinding.BindingSet

class FilterItemView: ConstraintLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null

    private val checkboxImg: ImageView
    private val checkboxTitle: TextView
    private val filterImg: ImageView

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.filterItem, this)
        checkboxImg = findViewById(ResourceIds.filterCheckboxImg)
        checkboxTitle = findViewById(ResourceIds.filterCheckboxTitle)
        filterImg = findViewById(ResourceIds.filterImg)
    }

    /**
     * Keys here are nested, such as "this.checkbox.title", rather than flat, so lookups must use
     * those exact strings.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.checkbox.title", 8, checkboxTitle)
                .addAnnotation("this.checkbox.img", 8, checkboxImg)
                .addAnnotation("this.filterImg", 8, filterImg)
                .build()
        }
        return viewElements!!
    }

    /**
     * Registers by class rather than by id, so it targets FilterItemView instances. The
     * SessionStore is passed straight through to FilterConfigBinding.
     */
    class FilterBinding constructor(filtersManager: SessionStore): BindingSet() {
        init {
            createItem(FilterConfigBinding(filtersManager)).forViewClass(FilterItemView::class.java)
        }
    }
}
