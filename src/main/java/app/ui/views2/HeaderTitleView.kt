/*
 * A linear header that inflates its layout into itself, keeps a reference to the title text view,
 * and reports itself plus that title through getViewElements. The layout must be inflated before
 * the title lookup, because the child exists only after inflation.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class HeaderTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private lateinit var viewElements: ViewAnnotationList

    val title: TextView

    init {
        LayoutInflater.from(context).inflate(LayoutIds.headerTitleView, this)

        title = findViewById(ResourceIds.headerTitle)
    }

    override fun getViewElements(): ViewAnnotationSet {
        // Builds the list only on the first call; every later call returns that same instance,
        // which holds this view and the title.
        if (!::viewElements.isInitialized) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.title", 8, title)
                .build()
        }
        return viewElements
    }
}
