/*
 * Inflates a layout holding an image, a title and a subtitle into this ConstraintLayout and
 * publishes those three views, together with the layout itself, as annotation entries. Kotlin runs
 * init blocks and property initializers in source order, so inflation always finishes before the
 * three child lookups run.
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
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class ImageTitleSubtitleView : ConstraintLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
            context: Context,
            attributeSet: AttributeSet? = null,
    ) : super(context, attributeSet)

    constructor(
            context: Context,
            attributeSet: AttributeSet? = null,
            defaultStyleAttr: Int,
    ) : super(context, attributeSet, defaultStyleAttr)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutIds.imageTitleSubtitleView, this, true)
    }

    /**
     * These lookups rely on the init block above having already inflated the layout; placed above
     * it, they would search an empty view.
     */
    val imageView = findViewById<ImageView>(ResourceIds.imageTitleSubtitleImage)
    val titleView = findViewById<TextView>(ResourceIds.imageTitleSubtitleTitle)
    val subTitleView = findViewById<TextView>(ResourceIds.imageTitleSubtitleSubtitle)

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // Built only on the first call, then reused. The root entry passes 0, which is the value
        // of View.VISIBLE, and each child entry passes View.GONE under a key prefixed with
        // "this.".
        if (viewElementsCache == null) viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.img", View.GONE, imageView)
                .addAnnotation("this.title", View.GONE, titleView)
                .addAnnotation("this.subTitle", View.GONE, subTitleView)
                .build()
        return viewElementsCache!!
    }
}
