/*
 * A LinearLayout that inflates a title layout and keeps its TextView. getViewElements reports the
 * container and the title as visible annotated elements, building that list on the first call and
 * returning the cached one afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), ViewElementsProvider {
    val title: TextView

    init {
        // Attaching the inflated layout to this view first lets the titleText lookup find its
        // TextView.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleLayout, this)
        title = findViewById(ResourceIds.titleText)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        // The !! is needed because the var can't be smart-cast when it is returned from the else
        // branch.
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.title", ViewGroup.VISIBLE, title)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }
}
