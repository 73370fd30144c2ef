/*
 * A constraint layout pairing a range slider with two text input layouts for its start and end
 * values, all found after the layout is inflated into the view. The input fields are private and
 * exposed through two getters each, so both names in a pair return the same instance.
 * getViewElements lazily builds and caches the annotation list.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.slider.RangeSlider
import it.galrivex.mobile.ui.AppUniTextInputLayout

class RangeSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    
    private lateinit var viewElements: ViewAnnotationList

    val rangeSlider: RangeSlider
    private val startValueField: AppUniTextInputLayout
    private val endValueField: AppUniTextInputLayout

    init {
        LayoutInflater.from(context).inflate(LayoutIds.rangeSliderView, this)

        rangeSlider = findViewById(ResourceIds.rangeSlider)
        startValueField = findViewById(ResourceIds.sliderStartTextField)
        endValueField = findViewById(ResourceIds.sliderEndTextField)
    }

    /**
     * fromField and sliderStartValueTextField are aliases for one view, as are toField and
     * sliderEndValueTextField, so setting text through either name affects the same field.
     */
    val fromField: AppUniTextInputLayout
        get() = startValueField

    val sliderStartValueTextField: AppUniTextInputLayout
        get() = startValueField

    val toField: AppUniTextInputLayout
        get() = endValueField

    val sliderEndValueTextField: AppUniTextInputLayout
        get() = endValueField

    override fun getViewElements(): ViewAnnotationSet {
        if (!::viewElements.isInitialized) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.rangeSlider", 8, rangeSlider)
                .addAnnotation("this.sliderStartValueTextField.textField", 8, startValueField)
                .addAnnotation("this.sliderEndValueTextField.textField", 8, endValueField)
                .build()
        }
        return viewElements
    }
}
