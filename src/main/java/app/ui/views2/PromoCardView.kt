/*
 * A full-width promotional card holding an image, title, description and button, which are
 * inflated into the card and exposed as fields. The init inflates, looks up the four children,
 * applies the shared radius and elevation, then installs FrameLayout params with side margins.
 * getViewElements lazily builds and caches an annotation list in which the children are named
 * under a container path rather than by their field names.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class PromoCardView : MaterialCardView, ViewElementsProvider {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val img: ImageView
    val title: TextView
    val description: TextView
    val button: MaterialButton

    private var viewElements: ViewAnnotationList? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.promoCardView, this)

        img = findViewById(ResourceIds.promoImg)
        title = findViewById(ResourceIds.promoTitle)
        description = findViewById(ResourceIds.promoDescription)
        button = findViewById(ResourceIds.promoButton)

        radius = context.resources.getDimension(DimenIds.cornerRadius)
        elevation = context.resources.getDimension(DimenIds.spacing)

        // The same dimension serves as both the left and right margin, truncated to whole pixels,
        // so 16.5 px becomes 16 on each side; the top and bottom margins are zero.
        val padding = context.resources.getDimension(DimenIds.sidePadding).toInt()
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(padding, 0, padding, 0)
        layoutParams = params
    }

    override fun getViewElements(): ViewAnnotationSet {
        // Built only while the field is null, so the list is created on the first call and
        // returned unchanged afterwards.
        if (viewElements == null) viewElements = ViewAnnotationListBuilder.builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.container.backgroundImg", 8, img)
            .addAnnotation("this.container.title", 8, title)
            .addAnnotation("this.container.description", 8, description)
            .addAnnotation("this.container.button", 8, button)
            .build()
        return viewElements!!
    }
}
