/*
 * A ConstraintLayout row that inflates a title, a description and an icon into itself and pads
 * itself on every side from dimension resources. getViewElements reports the row and those three
 * children under fixed keys, building the list once and reusing it.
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
 * Row with a title, a description and an icon.
 */
class TitleDescriptionView2 : ConstraintLayout, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(ResourceIdsPrimary.titleDescriptionView, this)
    }

    /**
     * These are looked up once; each id must exist in the titleDescriptionView layout, or the
     * field holds null.
     */
    private val title = findViewById<TextView>(ResourceIds.titleDescriptionTitle)
    private val description = findViewById<TextView>(ResourceIds.titleDescriptionDescription)
    private val icon = findViewById<ImageView>(ResourceIds.titleDescriptionIcon)

    init {
        // The padding uses horizontalPadding on the left and right and verticalPadding on the top
        // and bottom; getDimension gives float pixels and toInt truncates them, so 15.9 px becomes
        // 15.
        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        val verticalPadding  = context.resources.getDimension(DimenIds.verticalPadding).toInt()
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedViewElements == null) {
                // Each key matches its field name, every child carries View.GONE, and only the row
                // itself is View.VISIBLE.
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.description", View.GONE, description)
                    .addAnnotation("this.icon", View.GONE, icon)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
