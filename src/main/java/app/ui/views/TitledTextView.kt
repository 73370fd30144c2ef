/*
 * Inflates a layout with a title text view and holds the title in a read-only field assigned
 * during construction. It caches a list of the root and the title for getViewElements.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitledTextView @JvmOverloads

constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private val title: TextView
    private var viewElements: ViewAnnotationList? = null

    init {

        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titledTextLayout, this)
        title = findViewById(ResourceIds.titledTextTitle)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if(viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.title", 8, title)
                    .build()
        }
        // The !! cannot throw here on a single thread, because the branch above fills viewElements
        // whenever it was null.
        return viewElements!!
    }
}
