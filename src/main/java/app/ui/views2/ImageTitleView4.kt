/*
 * Inflates a layout into a ConstraintLayout and holds its image and title views in public mutable
 * fields, so callers may read or replace them. getViewElements builds its annotation list once and
 * caches it: the root is annotated with 0 and both children with View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageTitleView4  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    /**
     * Stays null until the first getViewElements call, which stores the built list; later calls
     * return that same instance.
     */
    private var cachedElements: ViewAnnotationList? = null

    var img : ImageView
    var title : TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleLayout, this)
        img = findViewById(ResourceIds.imageTitleImg)
        title = findViewById(ResourceIds.imageTitleText)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                    .addAnnotation("this.container.img", View.GONE, img)
                    .addAnnotation("this.title", View.GONE, title)
                    .build()
        }
        return cachedElements!!
    }
}
