/*
 * Inflates fast_service_layout into a LinearLayout and binds its image, text and constraint
 * container to lateinit properties during construction. getViewElements publishes the image and
 * text under "this.container.image" and "this.container.title", so the annotation paths a caller
 * must use differ from the property names. The list is built on the first request and cached.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.R
import app.res.ResourceIds

class FastServiceLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {


    private var viewElements: ViewAnnotationList? = null

    lateinit var fastImage: ImageView
    lateinit var fastText: TextView
    lateinit var container: ConstraintLayout


    init {
        initialize(context, attrs)
    }

    /**
     * Called from init, so the lateinit fields are set before getViewElements reads them; calling
     * it again would inflate a second copy of the layout.
     */
    fun initialize(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.fast_service_layout, this)
        fastImage = findViewById(ResourceIds.fastImage)
        fastText = findViewById(ResourceIds.fastText)
        container = findViewById(ResourceIds.fastContainer)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.container", 0, container)
                .addAnnotation("this.container.image", 0, fastImage)
                .addAnnotation("this.container.title", 0, fastText)
                .build()
        }
        return viewElements!!
    }
}
