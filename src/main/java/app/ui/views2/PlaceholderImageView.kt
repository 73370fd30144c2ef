/*
 * Inflates a layout with one placeholder image and annotates it. Unlike the other views in this
 * package, it builds the image's annotation by hand so it can attach extra data.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class PlaceholderImageView : LinearLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val image: ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_placeholder_image, this)
        image = findViewById(ResourceIds.placeholder_image)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null)
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", VISIBLE, this)
                .add(
                    DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                        .setData(mapOf("noLoadingPlaceholder" to ""))
                        .setOnlineExpression("this.image")
                        .setOnlineVisibility(INVISIBLE)
                        .setView(image)
                        .build()
                )
                .build()
        return viewElements!!

    }

}
