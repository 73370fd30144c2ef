/*
 * Inflates a checkbox item layout and exposes its checkbox to the annotation system. The nested
 * CheckBoxConfig binds a CheckboxSirenBinding to that same view id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding2.CheckboxSirenBinding
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class CheckBoxItemView : LinearLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_check_box_item, this)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null)
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.checkBox", GONE, findViewById<View>(ResourceIds.check_box_item_check_box))
                .build()
        return viewElements!!
    }

    class CheckBoxConfig : BindingSet() {
        init {
            // Uses the same id as the annotated checkbox, so the binding and the annotation target
            // one view.
            createItem(CheckboxSirenBinding()).setViewId(ResourceIds.check_box_item_check_box)
        }
    }
}
