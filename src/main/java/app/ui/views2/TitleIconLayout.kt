/*
 * A title and an icon inflated into a constraint layout and padded from dimension resources.
 * getViewElements lists the layout with VISIBLE and both children with GONE, built on the first
 * call and cached.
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
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.Res
import app.res.ResourceIds

class TitleIconLayout : ConstraintLayout, ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    private val title: TextView
    private val icon: ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Uses the context property where the padding lines use getContext(); both read the same
        // value. Inflation comes first so the two lookups can find their views.
        LayoutInflater.from(context).inflate(Res.titleIconLayout, this)
        title = findViewById(ResourceIds.titleIconTitle)
        icon = findViewById(ResourceIds.titleIconIcon)

        // The small spacing, not the standard vertical one, pads top and bottom. toInt truncates
        // each float pixel value, so 8.5 px becomes 8.
        val horSpacing = getContext().resources.getDimension(DimenIds.spacingHorizontal).toInt()
        val verSpacing = getContext().resources.getDimension(DimenIds.spacingSmall).toInt()
        setPadding(horSpacing, verSpacing, horSpacing, verSpacing)
    }

    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.icon", View.GONE, icon)
                    .build()
            }
            return cachedViewElements
        }
}
