/*
 * Inflates a search header holding a back button, an ItemSearch bar, an icon and a plain button,
 * and describes them through getViewElements. It implements ViewAnnotationProvider directly rather
 * than ViewElementsProvider, yet builds the same kind of cached annotation list as its siblings.
 * Inflation runs first, then the four lookups at the bottom. Only locationButton is public; the
 * others are reached only through the annotation set.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.ui.searchBar.ItemSearch

class SearchHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewAnnotationProvider {


    init {

            // Has to precede the findViewById properties. ItemSearch is looked up like any other
            // child, so the layout must contain one under searchHeaderItemSearch.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.searchHeaderLayout, this)
    }

    private var cachedViewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // Built once on first access, then reused.
            if (cachedViewElements == null) {
                // The "this.buttonPlain" expression follows the layout's id name, but the view it
                // points to is the locationButton field; renaming one does not rename the other.
                // All four children get GONE.
                cachedViewElements =
                        ViewAnnotationListBuilder.builder()
                                .addAnnotation("this", View.VISIBLE, this)
                                .addAnnotation(
                                    "this.backButton",
                                    View.GONE,
                                    backButton
                                )
                                .addAnnotation(
                                    "this.itemSearch",
                                    View.GONE,
                                    itemSearch
                                )
                                .addAnnotation(
                                    "this.buttonIcon",
                                    View.GONE,
                                    buttonIcon
                                )
                                .addAnnotation(
                                    "this.buttonPlain",
                                    View.GONE,
                                    locationButton
                                )
                                .build()
            }
            return cachedViewElements!!
        }

    private val backButton: MaterialButton = findViewById(ResourceIds.searchHeaderBackButton)

    private val itemSearch: ItemSearch = findViewById(ResourceIds.searchHeaderItemSearch)

    private val buttonIcon: ImageView = findViewById(ResourceIds.searchHeaderButtonIcon)

    /**
     * Public, so callers can, for example, attach a click listener without going through the
     * annotation set.
     */
    val locationButton: MaterialButton = findViewById(ResourceIds.searchHeaderButtonPlain)
}
