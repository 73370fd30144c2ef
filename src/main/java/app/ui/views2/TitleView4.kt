/*
 * A linear layout that inflates a single title text view into itself, exposes it as a field, and
 * reports itself and that title through a lazily built annotation list.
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

class TitleView4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private lateinit var viewElements: ViewAnnotationList

    val title: TextView

    init {
        LayoutInflater.from(context).inflate(LayoutIds.titleView, this)

        // Must follow the inflate call; before it the layout has no children and the lookup would
        // find nothing.
        title = findViewById(ResourceIds.titleView)
    }

    override fun getViewElements(): ViewAnnotationSet {
        // The check keeps the list from being rebuilt on later calls.
        if (!::viewElements.isInitialized) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.title", 8, title)
                .build()
        }
        return viewElements
    }
}
