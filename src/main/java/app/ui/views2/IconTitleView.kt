/*
 * A ConstraintLayout row that inflates its layout into itself, keeps references to an image, a
 * title and an icon from that layout, and pads itself on all four sides from dimension resources.
 * getViewElements reports the row and those three children under fixed keys.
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
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Row with an image, a title and an icon.
 */
class IconTitleView : ConstraintLayout, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(ResourceIdsPrimary.iconTitleView, this)
    }

    /**
     * Each of these is looked up once, and a field holds null if the inflated layout has no view
     * with that id.
     */
    private val image = findViewById<ImageView>(ResourceIds.iconTitleImage)
    private val title = findViewById<TextView>(ResourceIds.iconTitleTitle)
    private val icon = findViewById<ImageView>(ResourceIds.iconTitleIcon)

    init {
        // getDimension returns a float in pixels and toInt truncates it, so 7.8 px becomes 7. The
        // left and right padding reuse defaultSpacing rather than horizontalPadding.
        val horizontalPadding = context.resources.getDimension(DimenIds.defaultSpacing).toInt()
        val verticalPadding  = context.resources.getDimension(DimenIds.verticalPadding).toInt()
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedViewElements == null) {
                // The list is built on the first call and cached; the image is keyed "this.img"
                // rather than by its field name, and all three children carry View.GONE.
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.icon", View.GONE, icon)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
