/*
 * Inflates a layout with an image, a title and a description into this LinearLayout and keeps each
 * child as a field. getViewElements pairs the root and those three views with dotted paths and
 * VISIBLE, building the list only once.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ImageTextView : LinearLayout, ViewElementsProvider {
    /**
     * These fields are declared above the init block so their null initializers do not overwrite
     * what initViews() assigns.
     */
    var image: ImageView? = null
    var title: TextView? = null
    var description: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(getContext())
        // With this as root, the children attach under this view, so the lookups below search
        // them. A missing id yields null.
        inflater.inflate(R.layout.img_text, this)
        image = findViewById<ImageView>(R.id.image)
        title = findViewById<TextView>(R.id.imgTextTitle)
        description = findViewById<TextView>(R.id.description)
    }

    private var elements: ViewAnnotationList? = null
    /**
     * The list is cached after the first call, so later changes to the fields are not reflected in
     * it.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.image", View.VISIBLE, image)
                .addAnnotation("this.title", View.VISIBLE, title)
                .addAnnotation("this.description", View.VISIBLE, description)
                .build()
        }
        return elements!!
    }
}
