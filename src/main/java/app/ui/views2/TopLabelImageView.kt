/*
 * Shows a text label above an image, both inflated from a layout resource. Construction inflates
 * the layout and looks up both children by id. getViewElements reports the view and its two
 * children as annotated elements through a list built once and reused.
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

class TopLabelImageView : ConstraintLayout, ViewElementsProvider {

    private var topLabelView: TextView
    private var imageView: ImageView
    private var cachedElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This runs for every constructor after its super call; a missing child id fails the non-null
     * assignment here.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.topLabelImageLayout, this)

        topLabelView = findViewById(ResourceIds.topLabelText)
        imageView = findViewById(ResourceIds.topLabelImage)
    }

    /**
     * All three entries use 0; the image is labelled "this.img", the same label used by the
     * product image views.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.topLabel", 0, topLabelView)
                    .addAnnotation("this.img", 0, imageView)
                    .build()
        }
        return cachedElements!!
    }
}
