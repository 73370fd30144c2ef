/*
 * Inflates the description-card layout into a LinearLayout and looks up its four children once in
 * init. It publishes the card and those children to the binding layer as annotated elements, each
 * keyed by a "this.*" expression. getViewElements builds that set on its first call and reuses it
 * afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.CardViewAnnotationProvider
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Description card:
 *  - image
 *  - title
 *  - description
 *  - button
 */
class DescriptionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CardViewAnnotationProvider {

    val image: ImageView
    val title: TextView
    val description: TextView
    val button: Button
    var cachedViewElements: ViewAnnotationList? = null

    init {
        // Inflating with this as root attaches the layout directly to the card, which is why the
        // lookups below can search this view.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.descriptionCardView, this)
        image = findViewById(ResourceIds.descriptionCardImage)
        title = findViewById(ResourceIds.descriptionCardTitle)
        description = findViewById(ResourceIds.descriptionCardDescription)
        button = findViewById(ResourceIds.descriptionCardButton)
    }

    /**
     * The root gets 0 and every child gets 8. The image is keyed "this.img", not "this.image", so
     * binding expressions must use that spelling. Because the fields never change, caching the
     * first built set is enough.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        var activity = cachedViewElements
        if (activity == null) {
            activity = ViewAnnotationList.ViewAnnotationListBuilder
                .builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.img", 8, image)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.description", 8, description)
                .addAnnotation("this.button", 8, button)
                .build()
            cachedViewElements = activity
        }

        return activity
    }
}
