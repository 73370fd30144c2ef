/*
 * Inflates a list-item layout with a title, description, icon and badge, pads itself from shared
 * dimension resources, and reports all four children plus itself through getViewElements. Init
 * blocks and property initializers run top to bottom, so padding is set after inflation and the
 * four private lookups run last. The children are private, so the annotation set is the only way
 * callers reach them.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.constraintlayout.widget.ConstraintLayout

class IconBadgeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewElementsProvider {


    init {

            // Must precede the findViewById initializers at the bottom, which would otherwise find
            // no children.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.iconBadgeItemLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null

    init {
        run {
            // getDimension returns pixels as a Float and toInt truncates, so a 16.75 px dimension
            // yields 16. One value is used for both left and right, and another for both top and
            // bottom.
            val left: Int = getContext().getResources().getDimension(DimenIds.itemHorizontalPadding).toInt()
            val vertical: Int = getContext().getResources().getDimension(DimenIds.itemVerticalPadding).toInt()
            setPadding(left, vertical, left, vertical)
        }
    }

    override fun getViewElements(): ViewAnnotationSet {
        // Built once on first access, then reused.
        if (cachedViewElements == null)
        {
            // Each entry pairs an expression string, a visibility constant and a view. The root
            // gets VISIBLE and each of the four children gets GONE. Because it reads the private
            // fields, call it only after construction.
            cachedViewElements =
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation(
                        "this.title", View.GONE, title
                    )
                    .addAnnotation(
                        "this.description", View.GONE, description
                    )
                    .addAnnotation(
                        "this.icon", View.GONE, icon
                    )
                    .addAnnotation(
                        "this.badge", View.GONE, badge
                    )
                    .build()
        }
        return cachedViewElements!!
    }

    private val title: TextView = findViewById(ResourceIds.iconBadgeTitle)

    private val description: TextView = findViewById(ResourceIds.iconBadgeDescription)

    private val icon: ImageView = findViewById(ResourceIds.iconBadgeIcon)

    private val badge: TextView = findViewById(ResourceIds.iconBadgeBadge)
}
