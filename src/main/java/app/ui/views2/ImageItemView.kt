/*
 * Wraps a single image from an inflated layout and exposes both the image and its container
 * through an annotation list that is built lazily and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class ImageItemView : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val img : ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_image_item, this)
        // The lookup follows inflation because the image exists only after the layout is attached
        // to this view.
        img = findViewById(ResourceIds.image_item_img)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            // Two entries: the container paired with VISIBLE, and the image under "this.img"
            // paired with GONE.
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.img", GONE, img)
                .build()
        }

        // Never null here, because the branch above fills the field on the first call.
        return viewElements!!
    }

}
