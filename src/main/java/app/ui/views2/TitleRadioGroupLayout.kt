/*
 * Shows a title above a radio group inside this ConstraintLayout, with horizontal padding only. A
 * nested binder set ties a radio-group binding to the same view id that the init block looks up.
 * getViewElements builds a cached annotation list from the title and the radio group. The radio
 * group's path adds a segment that is not one of this class's field names.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BindingSet
import it.galrivex.mobile.commonassets.databinding.binding.SirenRadioGroupBinding
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleRadioGroupLayout : ConstraintLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    /**
     * Binder set whose single item pairs a SirenRadioGroupBinding with the radio group's id. The
     * init block below looks up that same id, so both refer to the view inflated here.
     */
    class RadioGroupBinder: BindingSet() {
        init {
            createItem(SirenRadioGroupBinding())
                .setViewId(ResourceIds.titleRadioGroupRadioGroup)
        }
    }

    private val title: TextView
    private val radioGroup: RadioGroup

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleRadioGroupLayout, this)
        title = findViewById(ResourceIds.titleRadioGroupTitle)
        radioGroup = findViewById(ResourceIds.titleRadioGroupRadioGroup)

        // Applied to the left and right sides only, truncated to whole pixels. A spacing of 16.4
        // gives 16 on each side.
        val padding = resources.getDimension(DimenIds.spacing).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private var viewElements: ViewAnnotationList? = null
    /**
     * Lazily built and cached in viewElements. Later calls return that same list.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.GONE, title)
                .addAnnotation("this.itemRadioGroupHorizontal.radioGroup", View.GONE, radioGroup)
                .build()
        }
        return viewElements!!
    }
}
