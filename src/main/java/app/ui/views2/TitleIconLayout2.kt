/*
 * Lays out a title, a points text and an icon from an inflated layout, with horizontal padding
 * taken from the default spacing. It keeps private references to the three children and reports
 * them, with itself, as annotated elements. The annotation list is built on the first request and
 * then reused.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleIconLayout2 : ConstraintLayout, ViewElementsProvider {

    private val titleView: TextView
    private val pointsView: TextView
    private val iconView: ImageView
    private var cachedElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleIconLayout, this)

        titleView = findViewById(ResourceIds.titleIconTitle)
        pointsView = findViewById(ResourceIds.titleIconPoints)
        iconView = findViewById(ResourceIds.titleIconImage)

        // getDimension yields a float pixel value and toInt drops the fraction, e.g. 16.5 becomes
        // 16.
        val paddingDP = context.resources.getDimension(DimenIds.defaultSpacing).toInt()
        // Only the sides get padding; top and bottom are set to 0 after the super constructor has
        // applied any XML padding.
        setPadding(paddingDP, 0, paddingDP, 0)
    }

    /**
     * Each child is labelled with 8 and the root with 0, in the order title, points, icon.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.title", 8, titleView)
                    .addAnnotation("this.points", 8, pointsView)
                    .addAnnotation("this.icon", 8, iconView)
                    .build()
        }

        return cachedElements!!
    }
}
