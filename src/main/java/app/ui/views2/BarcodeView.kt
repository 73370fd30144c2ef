/*
 * Shows a barcode image with a title, inflated from the barcode layout into this ConstraintLayout.
 * The constructor inflates the layout and finds both children. getViewElements then exposes the
 * root and the two children under string keys, building that set on the first call and returning
 * the cached set after.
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
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class BarcodeView: ConstraintLayout, ViewElementsProvider {

    /**
     * Null until getViewElements first runs.
     */
    private var viewElements: ViewAnnotationList? = null

    private val barcodeImage: ImageView
    private val barcodeTitle: TextView

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Inflation must come first, because the two lookups search the children it adds to this view.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.barcode, this)
        barcodeImage = findViewById(ResourceIds.barcodeImage)
        barcodeTitle = findViewById(ResourceIds.barcodeTitle)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.barcodeImage", 8, barcodeImage)
                .addAnnotation("this.barcodeTitle", 8, barcodeTitle)
                .build()
        }
        return viewElements!!
    }
}
