/*
 * A constraint layout holding a title, a subtitle and an image, which are inflated into the view
 * and exposed as fields. The shared side padding is applied on the left and right, with none on
 * the top or bottom. getViewElements builds the annotation list for the root and its three
 * children on the first call and reuses it afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class TitleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private lateinit var viewElements: ViewAnnotationList

    val title: TextView
    val subTitle: TextView
    val img: ImageView

    init {
        LayoutInflater.from(context).inflate(LayoutIds.titleImageView, this)

        title = findViewById(ResourceIds.titleImageTitle)
        subTitle = findViewById(ResourceIds.titleImageSubTitle)
        img = findViewById(ResourceIds.titleImageImg)

        // Set after inflation; this call replaces all four padding values, so any vertical padding
        // from attributes drops to zero.
        val padding = context.resources.getDimension(DimenIds.sidePadding).toInt()
        setPadding(padding, 0, padding, 0)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (!::viewElements.isInitialized) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.subTitle", 8, subTitle)
                .addAnnotation("this.img", 8, img)
                .build()
        }
        return viewElements
    }
}
