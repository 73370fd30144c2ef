/*
 * Wraps a layout holding a single image inside this ConstraintLayout, exposing the image as img
 * and also through a lazily built, cached annotation set.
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
import app.res.R

class ImageOnlyLayout : ConstraintLayout, ViewElementsProvider {

    private var elements: ViewAnnotationList? = null

    /**
     * The first call builds the set with the root at 0 and img at 8 and stores it. Later calls
     * return that stored set unchanged.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.img", 8, img)
            .build().also { elements = it }

    val img: ImageView

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.view_element_image_only, this)
        // Looks up imageOnlyImg, which exists only after the inflate call just above has added the
        // layout to this view.
        img = findViewById(R.id.imageOnlyImg)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_element_image_only, this)
        img = findViewById(R.id.imageOnlyImg)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_element_image_only, this)
        img = findViewById(R.id.imageOnlyImg)
    }
}
