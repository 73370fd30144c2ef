/*
 * Inflates a saved-address row layout into this ConstraintLayout and exposes six of its children,
 * found by id, as named annotation entries. Nothing is looked up at construction. The children are
 * searched for only when getViewElements is first called, and the built list is then reused for
 * the life of the view.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SavedAddressView: ConstraintLayout, ViewElementsProvider {
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.savedAddressView, this)
    }

    private var cachedElements: ViewAnnotationList? = null
    /**
     * Each findViewById runs only once, so a child replaced after the first call stays listed as
     * the old view. The order of entries is fixed here.
     */
    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.name", 8, findViewById(ResourceIds.savedAddressName))
            .add("this.address", 8, findViewById(ResourceIds.savedAddressAddress))
            .add("this.actionIcon", 8, findViewById(ResourceIds.savedAddressActionIcon))
            .add("this.openedIcon", 8, findViewById(ResourceIds.savedAddressOpenedIcon))
            .add("this.openedLabel", 8, findViewById(ResourceIds.savedAddressOpenedLabel))
            .add("this.bottomBorder", 8, findViewById(ResourceIds.savedAddressBottomBorder))
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
