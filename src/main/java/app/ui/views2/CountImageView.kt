/*
 * Overlays a count label on an image inside a FrameLayout. Each constructor calls inflateViews,
 * which fills the two lateinit references. getViewElements later exposes the frame, the count and
 * the image as labelled entries.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class CountImageView : FrameLayout, ViewElementsProvider {

    /**
     * Assigned only by inflateViews; because the property is lateinit, reading it before that call
     * throws.
     */
    lateinit var count: TextView
    lateinit var image: ImageView
    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context) {
        inflateViews(context)
    }
    /**
     * Unlike its sibling views, this returns a non-null set. It builds the list on the first call,
     * caches it, and unwraps the cached value with !!.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.count", 4, count)
                .add("this.img", 0, image)
                .build()
        }
        return viewElements!!
    }

    /**
     * Receives the constructor's context parameter; inflating with this as the root attaches the
     * layout's children so that the two lookups below can find them.
     */
    private fun inflateViews(context: Context) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.countImageLayout, this)

        count = findViewById(ResourceIds.count)
        image = findViewById(ResourceIds.countImage)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflateViews(context)
    }

}
