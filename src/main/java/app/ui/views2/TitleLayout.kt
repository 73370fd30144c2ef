/*
 * Holds a single title. init inflates ResourceIds.titleLayout into this LinearLayout and finds its
 * TextView, setting no orientation, padding or params, so the layout's defaults apply.
 * getViewElements builds an annotation list of the layout and its title, both paired with
 * View.VISIBLE, on the first call and returns that cached list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var elements: ViewAnnotationList? = null

    val title: TextView

    init {
        inflate(context, ResourceIds.titleLayout, this)
        // Depends on the inflate above having already attached the title view.
        title = findViewById(ResourceIdsPrimary.titleLayoutTitle);
    }

    /**
     * Reuses the list built on the first call, since title never changes after init.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.title", View.VISIBLE, title)
                    .build()
        }
        return elements
    }
}
