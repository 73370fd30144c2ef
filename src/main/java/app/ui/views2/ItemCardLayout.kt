/*
 * Builds an item card by inflating ResourceIds.itemCard into this ConstraintLayout and exposing
 * its image, two texts and two MaterialButtons as fields. The card's only sizing is horizontal
 * padding from DimenIds.horizontalSpacing. getViewElements builds one annotation list on first
 * use, with the card paired with View.VISIBLE and each child with View.GONE, and returns that
 * cached list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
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
import com.google.android.material.button.MaterialButton

class ItemCardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var elements: ViewAnnotationList? = null

    val image: ImageView
    val title: TextView
    val description: TextView
    val disableButton: MaterialButton
    val iconButton: MaterialButton

    init {
        inflate(context, ResourceIds.itemCard, this)

        // Each lookup here depends on the inflate above having already attached the children.
        image = findViewById(ResourceIdsPrimary.itemCardImage)
        title = findViewById(ResourceIdsPrimary.itemCardTitle)
        description = findViewById(ResourceIdsPrimary.itemCardDescription)
        disableButton = findViewById(ResourceIdsPrimary.itemCardDisableButton)
        iconButton = findViewById(ResourceIdsPrimary.itemCardIconButton)

        // getDimension gives float pixels, truncated by toInt, for example 24.6 becomes 24.
        val m = context.resources.getDimension(DimenIds.horizontalSpacing).toInt()
        setPadding(m, 0, m, 0)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.description", View.GONE, description)
                    .addAnnotation("this.disable", View.GONE, disableButton)
                    .addAnnotation("this.icon", View.GONE, iconButton)
                    .build()
        }
        return elements
    }
}
