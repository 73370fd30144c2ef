/*
 * Inflates a close-icon row into a full-width ConstraintLayout and pads its top and sides but not
 * its bottom. The root and the icon are exposed through an annotation list that is built once.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemCloseDialog")
class ItemCloseDialog : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    val closeIcon: ImageButton

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_close_dialog, this)
        closeIcon = findViewById(ResourceIds.close_dialog_img)

        // Full width and wrapped height; these params last only until a parent adds the view with
        // params of its own.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        // The top padding reads the same dimension again, so all three non-zero sides match.
        // Truncation to Int turns a 12.5px dimension into 12. The bottom is 0, so no space is
        // added below the icon.
        val padding = context.resources.getDimension(DimenIds.space_m).toInt()
        setPadding(padding, context.resources.getDimension(DimenIds.space_m).toInt(), padding, 0)
    }

    /**
     * Built on the first call; later calls return the same list with the root marked VISIBLE and
     * the icon marked GONE.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.img", View.GONE,closeIcon)
            .build()

        // Non-null because the line above assigns it.
        return viewElements!!
    }
}
