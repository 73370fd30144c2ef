/*
 * Hosts a RecyclerView that is inflated from a layout resource. It reports itself and that list as
 * annotated elements through getViewElements. Construction inflates the layout into this view and
 * looks up the list before any caller can read list. The nested ChipsListSetup separately
 * registers a binding item for the same list id, so the layout and the binding must agree on
 * ResourceIds.chipsList.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import navigation.tabbar.ViewElementsOptions as helperMarginFillContainerParams
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ChipsListView : ConstraintLayout, ViewElementsProvider {

    private val chipsList: RecyclerView
    private var cachedElements: ViewAnnotationList? = null

    /**
     * Returns the inner RecyclerView without allowing the field to be replaced; callers still
     * configure the list through this reference.
     */
    val list: RecyclerView
        get() = this.chipsList

    constructor(ctx: Context) : super(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet? = null) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr)

    /**
     * The init block runs after each constructor's super call, so all three constructors inflate
     * the layout and bind chipsList in the same way.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.chipsListLayout, this)
        chipsList = findViewById(ResourceIds.chipsList)
    }

    /**
     * Builds the annotation list on the first call and returns that same instance afterwards, so
     * the entries are fixed once built; the list entry carries 8 while the root carries 0.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.chipsList", 8, chipsList)
                    .build()
        }

        return cachedElements!!
    }

    class ChipsListSetup : BindingSet() {
        init {
            // The same dimension resource id, not a resolved pixel size, is passed for all three
            // spacing arguments.
            val spacing = DimenIds.chipsListMargin
            createItem(
                helperMarginFillContainerParams(
                    true,
                    true,
                    null,
                    spacing,
                    spacing,
                    spacing
                )
            )
                .forViewId(ResourceIds.chipsList)
        }
    }
}
