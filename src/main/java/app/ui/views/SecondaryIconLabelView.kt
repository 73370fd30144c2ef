/*
 * INFLATES A SECOND ICON-AND-LABEL LAYOUT WITH ITS OWN IDS. IT EXPOSES THE ROW, THE IMAGE AND THE
 * TEXT THROUGH AN ANNOTATION LIST THAT IS BUILT ON FIRST USE AND CACHED.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceLayouts

// ANNOTATED VIEW — SECONDARY ICON + LABEL ROW
class SecondaryIconLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    /**
     * INFLATE ATTACHES THE LAYOUT AND RETURNS THIS VIEW, SO THE IMAGE IS FOUND AMONG ITS NEW
     * CHILDREN. LABEL'S LOOKUP BELOW DEPENDS ON THIS INITIALIZER RUNNING FIRST.
     */
    private val img   : ImageView = LayoutInflater.from(context)
        .inflate(ResourceLayouts.attachedicon2, this, true)
        .findViewById(ResourceIds.secondary_icon_label_image)

    private val label : TextView  = findViewById(ResourceIds.secondary_icon_label_text)

    override fun getViewElements(): ViewAnnotationList {
        // IMG AND LABEL ARE VALS FIXED AT CONSTRUCTION, SO THE CACHED ENTRIES KEEP POINTING TO THE
        // VIEWS THIS OBJECT HOLDS.
        if (cachedViewElements == null) {
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this",      0, this)
                .addAnnotation("this.img",  0, img)
                .addAnnotation("this.label",0, label)
                .build()
        }
        return cachedViewElements!!
    }

    private var cachedViewElements: ViewAnnotationList? = null
}
