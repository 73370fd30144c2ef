/*
 * Inflates a layout holding a selected and an unselected title, then exposes this view and both
 * titles to the annotation system. The titles are private, so other code can reach them only
 * through that annotation list.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SelectableTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    private val titleSelected: TextView
    private val titleUnselected: TextView
    private var viewElements: ViewAnnotationList? = null

    init {
        // Inflate the layout to this view
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.selectableTitleLayout, this)

        // Both fields are val and set once here, so the annotation list built later refers to
        // these same two views.
        titleSelected = findViewById(ResourceIds.titleSelected)
        titleUnselected = findViewById(ResourceIds.titleUnselected)
    }

    /**
     * Built on the first call and cached in viewElements; the container gets 0 with the path
     * "this", each title gets 8, and both title paths hang directly off this.
     */
    override fun getViewElements(): ViewAnnotationSet? {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation(
                    "this",
                    0,
                    this
                )
                .addAnnotation(
                    "this.titleSelected",
                    8,
                    titleSelected
                )
                .addAnnotation(
                    "this.titleUnselected",
                    8,
                    titleUnselected
                )
                .build()
        }
        return viewElements
    }
}
