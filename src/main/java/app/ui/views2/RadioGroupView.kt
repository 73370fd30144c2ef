/*
 * A linear layout that inflates a radio group layout into itself and pads its sides with the
 * shared side padding. It keeps no field for the group: getViewElements finds the group by id on
 * its first call, and the nested setup binds a radio group binding to that same id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import it.galrivex.mobile.commonassets.databinding.binding.SirenRadioGroupBinding

class RadioGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.radioGroupView, this)
        val padding = context.resources.getDimension(DimenIds.sidePadding).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private var viewElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) viewElements = ViewAnnotationListBuilder.builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.radioGroup", 8, findViewById<View>(ResourceIds.radioGroup))
            .build()
        return viewElements!!
    }

    class RadioGroupViewSetup : BindingSet() {
        init {
            createItem(SirenRadioGroupBinding())
                .bindTo(ResourceIds.radioGroup)
        }
    }
}
