/*
 * Inflates a search bar into this ConstraintLayout, holding a back button, a search item, an icon
 * and a plain button. After init resolves the four children, getViewElements builds a list that
 * pairs each child with View.GONE and the root with View.VISIBLE. It caches that list in
 * viewElements and returns the same instance on later calls. No params, padding or orientation are
 * set here, so sizing and placement come from the inflated layout and the parent.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.ui.searchBar.ItemSearch
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SearchBarLayout : ConstraintLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    private val backButton: MaterialButton
    private val itemSearch: ItemSearch
    private val buttonIcon: ImageView
    private val buttonPlain: MaterialButton

    init {
        // Inflating into this must come before the lookups, because the ids are searched among the
        // children it attaches.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.searchBarLayout, this)
        backButton = findViewById(ResourceIds.searchBarBackButton)
        itemSearch = findViewById(ResourceIds.searchBarItemSearch)
        buttonIcon = findViewById(ResourceIds.searchBarButtonIcon)
        buttonPlain = findViewById(ResourceIds.searchBarButtonPlain)
    }

    private var viewElements: ViewAnnotationList? = null

    /**
     * The list is created only when viewElements is null. Later calls therefore skip the builder
     * entirely and hand back the first list.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.backButton", View.GONE, backButton)
                .addAnnotation("this.itemSearch", View.GONE, itemSearch)
                .addAnnotation("this.buttonIcon", View.GONE, buttonIcon)
                .addAnnotation("this.buttonPlain", View.GONE, buttonPlain)
                .build()
        }
        // Non-null here because the branch above assigns the list when it was missing.
        return viewElements!!
    }
}
