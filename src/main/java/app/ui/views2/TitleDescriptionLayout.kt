/*
 * Stacks a title above a description. init inflates ResourceIds.titleDescription into this
 * LinearLayout, finds both TextViews and switches the orientation to vertical. getViewElements
 * lazily builds and caches an annotation list that pairs the layout and both texts with
 * View.VISIBLE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleDescriptionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {
    private var elements: ViewAnnotationList? = null

    val title: TextView
    val description: TextView

    init {
        inflate(context, ResourceIds.titleDescription, this)

        // This lookup works only because the inflate above has already attached the children.
        title = findViewById(ResourceIdsPrimary.titleDescriptionTitle);
        description = findViewById(ResourceIdsPrimary.titleDescriptionDescription);

        // Without this line the LinearLayout keeps its default horizontal orientation and puts the
        // description beside the title.
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The cached list refers to vals fixed in init, so building it once is enough.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.title", View.VISIBLE, title)
                    .addAnnotation("this.description", View.VISIBLE, description)
                    .build()
        }
        return elements
    }
}
