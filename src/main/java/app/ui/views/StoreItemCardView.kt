/*
 * Inflates a store item card layout and describes it through getViewElements: the root plus a
 * container and its title, description and logo, each under a dotted key beginning with
 * this.itemStoreDetailCardContainer. The view keeps no references to its children; it looks them
 * up by id only when the list is first built and returns that same list on later calls.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class StoreItemCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null
    init {

        // Inflation must happen here, before any getViewElements call, because the lookups there
        // search these children.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.storeItemCardLayout, this)
    }

    override fun getViewElements(): ViewAnnotationSet {
            if (viewElements == null) {
                // The list is built once, so it keeps the views found at the first call even if
                // children are later replaced. A missing id puts null in that entry.
                viewElements = ViewAnnotationListBuilder.builder()
                        .addAnnotation("this", 0, this)
                        .addAnnotation(
                                "this.itemStoreDetailCardContainer",
                                0,
                                findViewById<View>(ResourceIds.storeItemCardContainer)
                        )
                        .addAnnotation(
                                "this.itemStoreDetailCardContainer.title",
                                0,
                                findViewById<View>(ResourceIds.storeItemCardTitle)
                        )
                        .addAnnotation(
                                "this.itemStoreDetailCardContainer.description",
                                0,
                                findViewById<View>(ResourceIds.storeItemCardDescription)
                        )
                        .addAnnotation(
                                "this.itemStoreDetailCardContainer.logo",
                                0,
                                findViewById<View>(ResourceIds.storeItemCardLogo)
                        )
                        .build()


            }
            return viewElements!!
        }
}
