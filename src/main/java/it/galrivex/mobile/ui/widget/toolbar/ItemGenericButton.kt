/*
 * Inflates a button layout with a label and two images and binds them to public mutable
 * properties. The UI.DatabindWith annotation ties the class to GenericButtonBinding. Its
 * annotation list holds only the root, so the label and images are reachable through the
 * properties rather than through annotation expressions.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.GenericButtonBinding
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(GenericButtonBinding::class)
@UI.Factory("itemGenericButton")
class ItemGenericButton : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    var labelTxt: TextView
    var rightImg: ImageView
    var leftImg: ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.generic_button, this)
        // Uses LinearLayout.LayoutParams with full width and wrapped height. These stay only if
        // the view is added without params of its own.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        // Looked up after inflation; each id must hold a view of the declared type, or the
        // assignment's cast fails.
        labelTxt = findViewById(ResourceIds.generic_button_label)
        rightImg = findViewById(ResourceIds.generic_button_right_img)
        leftImg = findViewById(ResourceIds.generic_button_left_img)
    }

    /**
     * Built once on the first call and reused afterwards. A child added to this list would become
     * reachable by its expression, as the child views are in the other widgets.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .build()

        // Non-null because the assignment above sets it.
        return viewElements!!
    }
}
