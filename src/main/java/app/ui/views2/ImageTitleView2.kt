/*
 * A ConstraintLayout row that inflates an image, a title and a content text into itself and pads
 * only its left and right sides. Unlike the other views here, it exposes its three children as
 * public properties and marks each of them View.VISIBLE in its annotations.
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
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Row with an image, a title and a content text, padded horizontally.
 */
class ImageTitleView2 : ConstraintLayout, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(ResourceIdsPrimary.imageTitleView, this)
    }

    /**
     * These are public, so callers can reach the children directly as well as through
     * getViewElements.
     */
    val image = findViewById<ImageView>(ResourceIds.imageTitleImage)
    val title = findViewById<TextView>(ResourceIds.imageTitleTitle)
    val content = findViewById<TextView>(ResourceIds.imageTitleContent)

    init {
        // Resources are read through the content child, which was inflated with this view's
        // context, so the lookup above must run first; the top and bottom padding are set to zero.
        val horizontalPadding = content.resources.getDimension(DimenIds.horizontalPadding).toInt()
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedViewElements == null) {
                // The list is built once and cached; the content text is keyed "this.description"
                // rather than by its field name.
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.img", View.VISIBLE, image)
                    .addAnnotation("this.title", View.VISIBLE, title)
                    .addAnnotation("this.description", View.VISIBLE, content)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
