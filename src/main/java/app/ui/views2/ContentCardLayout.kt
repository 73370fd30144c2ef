/*
 * Inflates an image, title and description layout into this ConstraintLayout. The three child
 * views are exposed as properties and, after the first request, through a cached annotation set.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R

class ContentCardLayout: ConstraintLayout, ViewElementsProvider {

    private var elements : ViewAnnotationList? = null

    /**
     * Built once and kept in elements. The root is registered with 0, and img, title and
     * description with 8. Because these are vals, the cached references stay valid.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.img", 8, img)
            .addAnnotation("this.title", 8, title)
            .addAnnotation("this.description", 8, description)
            .build().also { elements = it }

    val img: ImageView

    val title : TextView

    val description: TextView

    constructor(context: Context) : super(context, null){
        // Every constructor repeats this inflate-then-lookup sequence. The lookups only succeed
        // after the layout has been attached here, so any change to the layout's ids must be
        // mirrored in all three constructors.
        LayoutInflater.from(context).inflate(R.layout.view_element_image_text_primary, this)
        img = findViewById(R.id.img)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_element_image_text_primary, this)
        img = findViewById(R.id.img)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_element_image_text_primary, this)
        img = findViewById(R.id.img)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
    }
}
