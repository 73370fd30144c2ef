/*
 * Inflates a banner resource into a vertical LinearLayout and keeps its image child for callers.
 * It pads the row left and right by a shared dimension. getViewElements names the root and the
 * image, builds that list on the first call and returns the cached list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds

class BannerLayout : LinearLayout, ViewElementsProvider {

    var bannerImage: ImageView
        private set

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflating into this attaches the children to this view, so the lookup below only finds
        // the image once this has run.
        LayoutInflater.from(context).inflate(LayoutIds.bannerLayout, this)
        bannerImage = findViewById(ViewIds.bannerImage)
        orientation = VERTICAL
        // getDimension gives pixels as a float and toInt truncates it, so 16.75 becomes 16.
        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.img", GONE, bannerImage)
            .build().also { elements = it }
}
