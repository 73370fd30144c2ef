/*
 * Inflates a product image layout into itself and exposes the contained ImageView. getViewElements
 * reports only that image, under the key this.img.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ProductImageView : ConstraintLayout, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The layout has to be inflated before the child view below is looked up
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.productImageLayout, this)
    }

    val imageViewProduct = findViewById<ImageView>(ResourceIds.productImage)

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        // Cached after the first call, so every later call returns the same list.
        if (elements == null) {
            // Unlike the sibling views, no entry is added for this view itself under the key this.
            // The image is the only annotation and is marked View.VISIBLE.
            elements = ViewAnnotationList.builder()
                .addAnnotation("this.img", View.VISIBLE, imageViewProduct)
                .build()
        }
        return elements
    }
}
