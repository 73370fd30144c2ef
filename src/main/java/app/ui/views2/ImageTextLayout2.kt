/*
 * Inflates an image, title and description layout into this ConstraintLayout and pads the whole
 * view evenly using a small dimension resource. The three children are exposed as properties.
 * After the first request they are also available through a cached annotation set, with the root
 * at 0 and each child at 8.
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

class ImageTextLayout2: ConstraintLayout, ViewElementsProvider {

    private var elements : ViewAnnotationList? = null

    /**
     * Filled on the first call and never cleared. This works because img, title and description
     * are vals set once in the constructor.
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
        LayoutInflater.from(context).inflate(R.layout.view_element_image_text2, this)
        // The imageText2 ids must exist in the layout inflated just above, since the lookups run
        // only after inflation has attached it.
        img = findViewById(R.id.imageText2Img)
        title = findViewById(R.id.imageText2Title)
        description = findViewById(R.id.imageText2Description)
        // getDimension gives a float in pixels and toInt truncates it, so 10.5 px becomes 10 px.
        // The same value is then applied to all four sides.
        val paddingValue = this.resources.getDimension(R.dimen.paddingSmall).toInt()
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_element_image_text2, this)
        img = findViewById(R.id.imageText2Img)
        title = findViewById(R.id.imageText2Title)
        description = findViewById(R.id.imageText2Description)
        val paddingValue = this.resources.getDimension(R.dimen.paddingSmall).toInt()
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_element_image_text2, this)
        img = findViewById(R.id.imageText2Img)
        title = findViewById(R.id.imageText2Title)
        description = findViewById(R.id.imageText2Description)
        val paddingValue = this.resources.getDimension(R.dimen.paddingSmall).toInt()
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
    }

}
