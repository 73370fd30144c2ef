/*
 * Inflates a layout with a single title text and reports it, with the root, through
 * getViewElements. The title is also public.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.constraintlayout.widget.ConstraintLayout

class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewElementsProvider {
    init {

            // Must precede the title initializer below, which looks up a view this call adds.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.titleLayout, this)
    }

    private var cachedViewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet {
        // Built once on first access, then reused.
        if (cachedViewElements == null)
        {
            // Root VISIBLE, title GONE. It reads title, so call it only once construction is
            // complete.
            cachedViewElements =
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation(
                        "this.title", View.GONE, title
                    )
                    .build()
        }
        return cachedViewElements!!
    }

    /**
     * Looked up with the same titleText id that TitleDescriptionView uses.
     */
    val title: TextView = findViewById(ResourceIds.titleText)
}
