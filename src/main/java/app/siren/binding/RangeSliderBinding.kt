/*
 * Binds a two-thumb range slider to a Siren node's "rangeSlider" child. It sets the scale and the
 * two thumb positions from the child's properties, along with a spoken description of the scale,
 * custom thumb art and optional track colours. A change listener then copies both thumb values, as
 * whole numbers, into the from and to text fields.
 */
package app.siren.binding

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import app.databinding.BindingHost
import app.res.R
import app.siren2.BindingException
import app.ui.views2.RangeSliderView
import com.google.android.material.slider.RangeSlider
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class RangeSliderBinding : SirenViewBinder<RangeSliderView, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: RangeSliderView,
        htmlUI: View?,
        sirenObject: SirenNode,
        uiParameters: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, htmlUI, sirenObject, uiParameters)
        val viewElements = component.viewElements
        viewElements?.let {
            for (annotation in it.getAllAnnotations()) {
                if (!annotation.getOnlineExpression().equals("this", true)) {
                    dataBindingContext.bindItem(annotation, htmlUI, sirenObject)
                }
            }
        }
        // The cast fails if the child is missing or not an entity, and each property that is
        // present but not a number makes toFloat throw.
        val child = sirenObject.getChildByName("rangeSlider") as SirenEntity
        val startValue = child.properties["sliderStartValue"]
            ?.toFloat() ?: 0f
        val endValue = child.properties["sliderEndValue"]
            ?.toFloat() ?: 0f
        val valueFromIndex = child.properties["sliderMaxScaleValue"]
            ?.toFloat() ?: 0f
        val valueToIndex = child.properties["sliderMinScaleValue"]
            ?.toFloat() ?: 100f
        val rangeSlider = component.rangeSlider
        // The scale is applied only when it is a positive, non-empty span holding both thumbs;
        // otherwise the slider keeps its current range. Example: start 0, end 500,
        // "sliderMaxScaleValue" 50 and "sliderMinScaleValue" 300 give a 0 to 500 scale with thumbs
        // at 50 and 300.
        if (startValue < endValue &&
            endValue > 0 &&
            valueToIndex <= endValue &&
            valueFromIndex >= startValue
        ) {
            rangeSlider.valueFrom = startValue
            rangeSlider.valueTo = endValue
        }
        rangeSlider.values = listOf(valueFromIndex, valueToIndex)

        rangeSlider.setCustomThumbDrawable(R.drawable.thumb_icon)

        // Built from the parsed start and end, so absent properties read as "0.0".
        val invisibleContentDescription =
            "Range di punti tra " + startValue + " e " + endValue
        rangeSlider.setContentDescription(invisibleContentDescription)

        val rangeSlideColor = child.properties["sliderBarColor"]
        // A colour that parseColor cannot read leaves the track tint unchanged.
        if (!rangeSlideColor.isNullOrBlank()) {
            val color = dataBindingContext.session.parseColor(rangeSlideColor)
            if (color != null) {
                component.rangeSlider.setTrackActiveTintList(ColorStateList.valueOf(color))
            }
        }
        val backgroundRangeSlider = child.properties["sliderBarBgColor"]
        if (!backgroundRangeSlider.isNullOrBlank()) {
            val color = dataBindingContext.session.parseColor(backgroundRangeSlider)
            if (color != null) {
                component.rangeSlider.setTrackInactiveTintList(ColorStateList.valueOf(color))
            }
        }
        rangeSlider.addOnChangeListener(RangeSlider.OnChangeListener({ slider, value, fromUser ->
            updateRangeFields(
                component,
                slider,
                value,
                fromUser
            )
        }))
    }

    companion object {
        private fun updateRangeFields(
            component: RangeSliderView,
            slider: RangeSlider, value: Float,
            fromUser: Boolean
        ) {
            // Rereads every thumb rather than using the single changed value, so both fields stay
            // in step. toInt truncates, so 49.7 shows as "49". This runs for both user drags and
            // programmatic changes.
            val values = slider.values
            for (i in values.indices) {
                val value = values.get(i)
                if (i == 0) {
                    component.fromField.editText?.setText(
                        value.toInt().toString(),
                        TextView.BufferType.EDITABLE
                    )
                } else if (i == 1) {
                    component.toField.editText?.setText(
                        value.toInt().toString(),
                        TextView.BufferType.EDITABLE
                    )
                }
            }
        }
    }
}
