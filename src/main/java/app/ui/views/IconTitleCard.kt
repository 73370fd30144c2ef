/*
 * Builds a card that inflates an icon-and-title layout into itself and looks up both children
 * once. It then gives itself full-width, wrap-height layout params with side margins, and padding
 * on every side. getViewElements exposes the card and both children to the annotation system
 * through a list built on first use and reused afterwards.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class IconTitleCard @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    val icon: ImageView
    val title: TextView
    private var viewElements: ViewAnnotationList? = null

    init {
        // Inflate the layout to this view
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.iconTitleCardLayout, this)

        icon = findViewById(ResourceIds.cardIcon)
        title = findViewById(ResourceIds.cardTitle)

        // Width fills the parent and height wraps content; a parent that later adds this view with
        // its own layout params replaces these.
        val icLayoutParams: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val halfmargin =
                context.resources.getDimension(DimenIds.horizontalSpacing).toInt()
        // getDimension returns pixels as a float and toInt truncates, so 12.6 px becomes 12; the
        // margins go on the left and right only.
        icLayoutParams.setMargins(halfmargin, 0, halfmargin, 0)
        layoutParams = icLayoutParams

        val padding = context.resources.getDimension(DimenIds.cardPadding).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Pairs each dotted path with the view it names; the icon and title paths hang off the
     * container path, and later calls return the cached list.
     */
    override fun getViewElements(): ViewAnnotationSet? {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this.container", 0, this)
                    .addAnnotation("this.container.icon", 8, icon)
                    .addAnnotation("this.container.title", 8, title)
                    .build()
        }
        return viewElements
    }
}
