/*
 * ConstraintLayout card holding an image, a placeholder text, a title and an icon, padded
 * horizontally like the other cards. Its lazily built entry list gives the root View.VISIBLE and
 * each of the four children View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class PlaceholderImageCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    val image: ImageView
    val placeholder: TextView
    val title: TextView
    val icon: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.placeholderImageCard, this)
        image = findViewById(ResourceIds.placeholderImageCardImage)
        placeholder = findViewById(ResourceIds.placeholderImageCardPlaceholder)
        title = findViewById(ResourceIds.placeholderImageCardTitle)
        icon = findViewById(ResourceIds.placeholderImageCardIcon)
        // getDimension yields a float such as 15.5px, which toInt cuts to 15; vertical padding is
        // set to 0 regardless of XML attributes.
        val padding = context.resources.getDimension(DimenIds.cardHorizontalPadding).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.image", View.GONE, image)
                    .addAnnotation("this.placeholder", View.GONE, placeholder)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.icon", View.GONE, icon)
                    .build()
            }

            return viewElementsCache!!
        }
}
