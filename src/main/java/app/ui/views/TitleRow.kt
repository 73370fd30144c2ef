/*
 * Inflates a row layout and keeps its title text view in a read-only field set during
 * construction. getViewElements reports the root and the title under the keys this and title.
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

class TitleRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var viewElements: ViewAnnotationList? = null
    private val title: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleRowLayout, this)
        // A val has to be assigned in init, so this lookup runs right after inflation, when the
        // child already exists.
        this.title = findViewById(ResourceIds.titleRowTitle)
    }

    override fun getViewElements(): ViewAnnotationSet {
        // The list is built on the first call only, so every later call returns the same list
        // object.
        if (this.viewElements == null) {
            this.viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("title", 0, this.title)
                .build()
        }

        return this.viewElements!!
    }
}
