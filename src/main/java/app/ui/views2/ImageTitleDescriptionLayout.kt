/*
 * Inflates an image, title and description layout into this ConstraintLayout, exposes the three
 * child views publicly, and reports all four views as View.VISIBLE annotation entries. Each
 * constructor then pads every side by the same amount, read from DimenIds.contentPadding.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageTitleDescriptionLayout : ConstraintLayout, ViewElementsProvider {
    /**
     * Listed in the annotation set under the expression this.img, which differs from the property
     * name.
     */
    val image: ImageView
    val title: TextView
    val description: TextView
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.img", View.VISIBLE, image)
                .addAnnotation("this.title", View.VISIBLE, title)
                .addAnnotation("this.description", View.VISIBLE, description)
                .build()
        }
        return elements!!
    }

    /**
     * Sets no layout params, so sizing is left to the parent's defaults or to any params given
     * when the view is added.
     */
    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.imageTitleDescriptionLayout, this)
        this.image = findViewById(ResourceIds.imageTitleDescriptionImage)
        this.title = findViewById(ResourceIds.imageTitleDescriptionTitle)
        this.description = findViewById(ResourceIds.imageTitleDescriptionText)
        // getDimension returns a Float in pixels, already scaled for screen density; for example,
        // a 12dp value at density 2.625 gives 31.5.
        val d = this.context.resources.getDimension(DimenIds.contentPadding)
        // toInt truncates toward zero, so the 31.5 example pads 31 pixels; the same value goes to
        // left, top, right and bottom.
        this.setPadding(d.toInt(), d.toInt(), d.toInt(), d.toInt())
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.imageTitleDescriptionLayout, this)
        this.image = findViewById(ResourceIds.imageTitleDescriptionImage)
        this.title = findViewById(ResourceIds.imageTitleDescriptionTitle)
        this.description = findViewById(ResourceIds.imageTitleDescriptionText)
        val d = this.context.resources.getDimension(DimenIds.contentPadding)
        this.setPadding(d.toInt(), d.toInt(), d.toInt(), d.toInt())
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.imageTitleDescriptionLayout, this)
        this.image = findViewById(ResourceIds.imageTitleDescriptionImage)
        this.title = findViewById(ResourceIds.imageTitleDescriptionTitle)
        this.description = findViewById(ResourceIds.imageTitleDescriptionText)
        val d = this.context.resources.getDimension(DimenIds.contentPadding)
        this.setPadding(d.toInt(), d.toInt(), d.toInt(), d.toInt())
    }
}
