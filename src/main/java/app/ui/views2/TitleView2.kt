/*
 * ConstraintLayout that inflates a single TextView, takes the full width and wraps its height, and
 * exposes the root with View.VISIBLE and the title with View.GONE under "this.title".
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class TitleView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val title: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleView, this)
        // Runs after inflate because titleViewTitle exists only in the inflated layout.
        title = findViewById(ResourceIds.titleViewTitle)

        // Uses ConstraintLayout.LayoutParams and is assigned in init, so the view has params
        // before it is attached; a parent that adds it with its own params replaces them.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.title", View.GONE, title)
                    .build()
            }

            return viewElementsCache!!
        }
}
