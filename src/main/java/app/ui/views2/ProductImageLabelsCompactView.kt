/*
 * Shows a product image with two text labels taken from a compact layout. The three child views
 * are exposed through read-only getters and as annotated elements. Construction inflates the
 * layout, looks up each child by id and then defaults the size to wrap-content. getViewElements
 * builds its list once and reuses it. ProductImageLabelsView looks up the same child ids, so both
 * layouts must contain them.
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
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ProductImageLabelsCompactView : ConstraintLayout, ViewElementsProvider {

    private val imageView: ImageView
    private val topLabelView: TextView
    private val bottomLabelView: TextView

    private var cachedElements: ViewAnnotationList? = null

    val imageViewProduct: ImageView
        get() = this.imageView

    val textViewTopLabel: TextView
        get() = this.topLabelView

    val textViewBottomLabel: TextView
        get() = this.bottomLabelView

    constructor(ctx: Context) : super(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet? = null) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr)

    /**
     * Each lookup must find its id in the inflated layout, because a missing id makes findViewById
     * return null and the non-null assignment fails during construction.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.productImageLabelsCompactLayout, this)
        imageView = findViewById(ResourceIds.productImage)
        topLabelView = findViewById(ResourceIds.productTopLabel)
        bottomLabelView = findViewById(ResourceIds.productBottomLabel)

        // These params are set after inflation, so the view wraps its content by default; a parent
        // that adds the view with its own params, including XML inflation, replaces them.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Labels are stored as given and differ from the getter names: imageViewProduct becomes
     * "this.img" and textViewTopLabel becomes "this.trailingTopLabel". Renaming a property leaves
     * these strings unchanged.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.img", 0, imageView)
                    .addAnnotation("this.trailingTopLabel", 0, topLabelView)
                    .addAnnotation("this.trailingBottomLabel", 0, bottomLabelView)
                    .build()
        }

        return cachedElements!!
    }
}
