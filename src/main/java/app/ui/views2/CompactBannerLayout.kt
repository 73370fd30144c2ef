/*
 * Inflates a compact banner resource and keeps its image child. No orientation or padding is set
 * here, so the LinearLayout defaults hold unless they are set elsewhere.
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
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds

class CompactBannerLayout : LinearLayout, ViewElementsProvider {

    var bannerImage: ImageView
        private set

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.compactBanner, this)
        bannerImage = findViewById(ViewIds.compactBannerImage)
    }

    private var elements: ViewAnnotationList? = null

    /**
     * The root is passed 0 and the image GONE. The list is built on the first call, stored in
     * elements and returned unchanged afterwards.
     */
    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.img", GONE, bannerImage)
            .build().also { elements = it }
}
