/*
 * A LinearLayout that inflates an icon layout into itself and keeps a reference to the icon image.
 * It reports itself and the icon as annotated elements through a list built on the first request
 * and reused.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class VoucherIconView : LinearLayout, ViewElementsProvider {

    private val voucherIconView: ImageView
    private var cachedElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Because this view is passed as the root, the inflated views become children of the
        // LinearLayout and follow its orientation.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.voucherIconLayout, this)

        voucherIconView = findViewById(ResourceIds.voucherIcon)
    }

    /**
     * The icon entry uses 8 and the root uses 0.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.voucherIcon", 8, voucherIconView)
                    .build()
        }

        return cachedElements!!
    }
}
