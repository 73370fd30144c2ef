/*
 * Inflates a product card layout into this ConstraintLayout, pads it evenly with the padding
 * dimension, and exposes the image and two labels as fixed properties. A cached annotation set
 * lists the root at 0 and those three children at 8. The position container is reachable only
 * through its own property and is not part of that set.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R

class ProductCardLayout: ConstraintLayout, ViewElementsProvider {

    private var elements : ViewAnnotationList? = null

    /**
     * Built on the first call and reused after that. Because the three children are vals assigned
     * in every constructor, the cached set never needs rebuilding.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.img", 8, img)
            .addAnnotation("this.productCategoryLabel", 8, productCategoryLabel)
            .addAnnotation("this.productLabel", 8, productLabel)
            .build().also { elements = it }

    val productPositionContainer: LinearLayout
        get() {
            return findViewById(R.id.productPositionContainer)
        }
    val img: ImageView

    val productCategoryLabel: TextView

    val productLabel: TextView

    constructor(context: Context) : super(context, null){
        LayoutInflater.from(context).inflate(R.layout.view_element_product_card, this)
        img = findViewById(R.id.productImg)
        productCategoryLabel = findViewById(R.id.productCategoryLabel)
        productLabel = findViewById(R.id.productLabel)
        // getDimension returns a float in pixels that toInt truncates, so 16.8 becomes 16. The
        // result is used for all four sides.
        val paddingValue = this.resources.getDimension(R.dimen.padding).toInt()
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_element_product_card, this)
        img = findViewById(R.id.productImg)
        productCategoryLabel = findViewById(R.id.productCategoryLabel)
        productLabel = findViewById(R.id.productLabel)
        val paddingValue = this.resources.getDimension(R.dimen.padding).toInt()
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_element_product_card, this)
        img = findViewById(R.id.productImg)
        productCategoryLabel = findViewById(R.id.productCategoryLabel)
        productLabel = findViewById(R.id.productLabel)
        val paddingValue = this.resources.getDimension(R.dimen.padding).toInt()
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
    }

}
