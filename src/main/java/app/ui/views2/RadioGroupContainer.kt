/*
 * Inflates a layout with a radio group into this LinearLayout and adds side padding. It pairs the
 * view with a binding set that attaches a radio group binding to that group's id. No field holds
 * the group: getViewElements looks it up by id on its first call and keeps the result in the
 * cache.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.databinding.binding.SirenRadioGroupBinding

class RadioGroupContainer : LinearLayout, ViewElementsProvider {
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.radioGroupContainer, this)

        // Overrides any XML padding applied by the super constructor, with top and bottom forced
        // to 0.
        context.resources.getDimension(DimenIds.sidePadding).toInt().let { padding ->
            setPadding(padding, 0, padding, 0)
        }
    }

    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.radioGroup", 8, findViewById(ResourceIds.radioGroupContainerGroup))
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Targets the same id that getViewElements looks up, so the layout id and this binding must
     * change together.
     */
    class RadioGroupContainerSpec : BindingSet() {
        init {
            createItem(SirenRadioGroupBinding())
                .forViewId(ResourceIds.radioGroupContainerGroup)
        }
    }
}
