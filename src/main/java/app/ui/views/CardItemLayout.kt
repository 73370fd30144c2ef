/*
 * Inflates card_item_layout into a LinearLayout, holds its container, image and title, and adds
 * horizontal padding from a shared dimension. Its annotation list names the image and title under
 * the container's path, matching the inflated nesting. The list is built once and then cached.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.R
import app.res.ResourceIds

class CardItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    val container: ConstraintLayout
    val image: ImageView
    val title: TextView
    private var viewElements: ViewAnnotationList? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.card_item_layout, this)
        container = findViewById(ResourceIds.cardItemContainer)
        image = findViewById(ResourceIds.cardItemImage)
        title = findViewById(ResourceIds.cardItemTitle)
        // getDimension yields pixels as a float and toInt truncates, so 15.75 px becomes 15 px on
        // the left and right, while the top and bottom padding stay 0.
        val padding = context.resources.getDimension(DimenIds.cardItemPadding).toInt()
        setPadding(padding, 0, padding, 0)
    }


    /**
     * The list is cached after the first call, so every caller is handed the same list object.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.container", 0, container)
                .addAnnotation("this.container.img", 0, image)
                .addAnnotation("this.container.title", 0, title)
                .build()
        }
        return viewElements!!
    }


}
