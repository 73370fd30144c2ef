/*
 * Renders a list item with an image, a title, a description and a trailing icon. Unlike the other
 * views here, the constructors have no bodies. The init block, which Kotlin runs in every
 * secondary constructor right after its super call, does the inflation, the four lookups and the
 * padding. getViewElements then exposes the root and the four children from a cached list.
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
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Item with an image, a title, a description and an icon.
 */
class ImageTitleItemView : ConstraintLayout, ViewElementsProvider {

    val image: ImageView
    val title: TextView
    val description: TextView
    val icon: ImageView
    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    /**
     * Built on the first call and cached. The image field is registered under the label this.img,
     * and each child is registered with 8.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.img", 8, image)
                .add("this.title", 8, title)
                .add("this.description", 8, description)
                .add("this.icon", 8, icon)
                .build()
        }
        return viewElements
    }

    /**
     * Because the init block runs after the super constructor has read attrs, the padding set
     * below replaces any padding from XML on both axes.
     */
    init {
        // Inflate the layout
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleItemLayout, this)

        // Get references to views
        image = findViewById(ResourceIds.itemImage)
        title = findViewById(ResourceIds.itemTitle)
        description = findViewById(ResourceIds.itemDescription)
        icon = findViewById(ResourceIds.itemIcon)

        // Set padding
        val paddingHorizontal = context.resources.getDimension(DimenIds.itemPaddingHorizontal).toInt()
        // Both dimensions are truncated to whole pixels, so 10.5 px becomes 10 before being
        // applied to top and bottom.
        val paddingVertical = context.resources.getDimension(DimenIds.itemPaddingVertical).toInt()
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)
}
