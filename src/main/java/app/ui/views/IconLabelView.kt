/*
 * INFLATES AN ICON-AND-LABEL ROW INTO THIS LINEAR LAYOUT. IT EXPOSES THE ROW, ITS IMAGE AND ITS
 * TEXT THROUGH A CACHED ANNOTATION LIST.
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

// ANNOTATED VIEW — ICON + LABEL ROW
class IconLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    /**
     * WITH ATTACHTOROOT TRUE, INFLATE RETURNS THIS VIEW ITSELF, SO FINDVIEWBYID SEARCHES THE
     * CONTENT JUST ADDED TO IT.
     */
    private val img   : ImageView = LayoutInflater.from(context)
        .inflate(ResourceLayouts.attachedicon, this, true)
        .findViewById(ResourceIds.icon_label_image)

    /**
     * THIS INITIALIZER RUNS AFTER IMG'S INITIALIZER HAS INFLATED THE LAYOUT. DECLARING LABEL ABOVE
     * IMG WOULD LOOK IT UP BEFORE ANY CHILD EXISTS.
     */
    private val label : TextView  = findViewById(ResourceIds.icon_label_text)

    override fun getViewElements(): ViewAnnotationList {
        if (cachedViewElements == null) {
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this",        0, this)
                .addAnnotation("this.img",   0, img)
                .addAnnotation("this.label",   0, label)
                .build()
        }
        return cachedViewElements!!
    }

    private var cachedViewElements: ViewAnnotationList? = null
}
