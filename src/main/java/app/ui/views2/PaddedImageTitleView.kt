/*
 * Inflates a layout with an image, a title and a subtitle into this ConstraintLayout, looks those
 * children up, and adds horizontal padding taken from a dimension resource. The two init blocks
 * and the property initializers run in source order, so each new instance first inflates, then
 * finds its children, then gets its padding.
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
import app.model.ViewElementsProvider
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class PaddedImageTitleView : ConstraintLayout, ViewElementsProvider {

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
        inflater.inflate(LayoutIds.paddedImageTitleView, this, true)
    }

    /**
     * These lookups must stay below the inflating init block; declared earlier, they would run
     * before the children exist.
     */
    val imageView = findViewById<ImageView>(ResourceIds.paddedImageTitleImage)
    val titleView = findViewById<TextView>(ResourceIds.paddedImageTitleTitle)
    val subTitleView = findViewById<TextView>(ResourceIds.paddedImageTitleSubtitle)

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // The first call builds the list with the root at 0 (the value of View.VISIBLE) and each
        // child at View.GONE; later calls return the cached instance.
        if (viewElementsCache == null) viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.img", View.GONE, imageView)
                .addAnnotation("this.title", View.GONE, titleView)
                .addAnnotation("this.subTitle", View.GONE, subTitleView)
                .build()
        return viewElementsCache!!
    }
    init {
        // getDimension returns pixels as a float and toInt truncates, so 16.5px becomes 16.
        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        setPadding(horizontalPadding,0,horizontalPadding,0)
    }
}
