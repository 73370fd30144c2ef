/*
 * Inflates an image with a title and a description into a ConstraintLayout padded on the left and
 * right. It exposes all three children both as public read-only properties and through
 * getViewElements. The annotation list is built on the first request and cached in elements.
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
import it.galrivex.mobile.commonassets.ViewIds

class ImageTextLayout : ConstraintLayout, ViewElementsProvider {

    /**
     * These are public vals, so callers may change the views' content, but the references are
     * fixed after init.
     */
    val image: ImageView
    val title: TextView
    val description: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.imageText, this)

        image = findViewById(ViewIds.imageTextImage)
        title = findViewById(ViewIds.imageTextTitle)
        description = findViewById(ViewIds.imageTextDescription)

        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        // Only the left and right are padded. No layoutParams are set here, so the parent's
        // defaults apply when the view is added.
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.image", GONE, image)
            .addAnnotation("this.title", GONE, title)
            .addAnnotation("this.description", GONE, description)
            .build().also { elements = it }
}
