/*
 * Inflates card_header_layout into a ConstraintLayout and binds its background image, image, title
 * and description views to read-only properties during construction. getViewElements maps those
 * views, plus the layout itself, to annotation paths rooted at "this". It builds the list on the
 * first call and returns the cached instance afterwards.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.R
import app.res.ResourceIds

class CardHeaderLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    val backgroundImage: ImageView
    val image: ImageView
    val title: TextView
    val description: TextView
    private var viewElements: ViewAnnotationList? = null


    /**
     * The four vals have no initializers, so this block must assign each of them; the inflate has
     * to come first so that findViewById can see the inflated children.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.card_header_layout, this)
        backgroundImage = findViewById(ResourceIds.cardHeaderBackground)
        image = findViewById(ResourceIds.cardHeaderImage)
        title = findViewById(ResourceIds.cardHeaderTitle)
        description = findViewById(ResourceIds.cardHeaderDescription)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.backgroundImage", 0, backgroundImage)
                .addAnnotation("this.image", 0, image)
                .addAnnotation("this.title", 0, title)
                .addAnnotation("this.description", 0, description)
                .build()
        }
        return viewElements!!
    }


}
