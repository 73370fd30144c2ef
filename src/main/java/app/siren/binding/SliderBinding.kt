/*
 * Drives a stepped slider from the node's properties and its spath "stepElements" entities. Each
 * slider value v shows step entity v-1 through swapItems. On each change the integer value is also
 * stored in the host cache under the node's "uniqueID", and the step's accessibility text becomes
 * the description. The range fields are instance state set by bind and read by clampToRange, so
 * clampToRange reflects the most recent bind.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.res.R
import app.siren2.BindingException
import androidx.appcompat.content.res.AppCompatResources
import app.ui.views2.CookingSkillsLayout
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

/**
 * Binds CookingSkillsLayout
 */
class SliderBinding : SirenViewBinder<CookingSkillsLayout, SirenNode>() {
    private var uniqueId: String? = null

    /**
     * Written by each bind before clampToRange reads them; with both properties missing, valueFrom
     * is 1 and valueTo is 0.
     */
    private var valueFrom: Float = 0f
    private var valueTo: Float = 0f


    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: CookingSkillsLayout,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)

        val skillsBehaviour = dataBindingContext.context.spathExecuter.evaluate(
            sirenObject,
            "stepElements"
        ) as SirenEntity?

        val properties = (sirenObject as SirenEntity).properties

        uniqueId = properties["uniqueID"]

        // A missing valueFrom defaults to 1, the first step's value; a missing valueTo to 0. A
        // non-numeric one throws NumberFormatException.
        valueFrom = properties["valueFrom"]?.toFloat()?:1f

        // The cast above throws for a node that is not a SirenEntity.
        valueTo = properties["valueTo"]?.toFloat()?:0f


        // When stepElements is missing or has no embedded entities, the slider is not configured
        // and no change listener is added.
        skillsBehaviour?.let { skillsBehaviour ->
            if (skillsBehaviour.embeddedEntities.isNotEmpty()) {

                // Shows the first step straight away, before the slider's own value is set further
                // down.
                dataBindingContext.swapItems(
                    component.getItemCookingSkillsSelector(), component,
                    skillsBehaviour.embeddedEntities[0],
                    skillsBehaviour.embeddedEntities[0].parent
                )



                component.slider.valueFrom = valueFrom
                component.slider.valueTo = valueTo

                // A step of 1 keeps values on whole numbers, so each one maps to exactly one step
                // entity.
                component.slider.stepSize = 1F
                component.slider.labelBehavior = LabelFormatter.LABEL_GONE


                AppCompatResources.getDrawable(
                    dataBindingContext.context,
                    R.drawable.img_slider_tint
                )?.let {
                    component.slider.setCustomThumbDrawable(it)
                }
                component.slider.addOnSliderTouchListener(SliderListener())
                // A rebind replaces the listener of an earlier bind instead of adding to it.
                component.slider.clearOnChangeListeners()
                component.slider.addOnChangeListener { _: Slider, value: Float, fromUser: Boolean ->
                    val embeddedEntities = skillsBehaviour.embeddedEntities
                    // With valueFrom 1 and five steps, value 1 gives index 0 and value 5 gives
                    // index 4. A value below 1 or above the step count throws
                    // IndexOutOfBoundsException.
                    val index: Int=value.toInt()-1
                    dataBindingContext.swapItems(
                        component.getItemCookingSkillsSelector(), component,
                        embeddedEntities[index],
                        embeddedEntities[index].parent
                    )

                    properties["uniqueID"]?.let {
                        // The cache gets the integer as text, e.g. 3.0 is stored as "3"; with no
                        // uniqueID nothing is cached.
                        dataBindingContext.cache.put(it,value.toInt().toString())
                    }
                    // Becomes null when the step has no "accessibilityTextToRead" property.
                    component.slider.contentDescription = embeddedEntities[index].properties["accessibilityTextToRead"]

                }

                val finalValue = properties["selectedSkill"]?.toFloat()?:0f
                // A missing selectedSkill gives 0, which clamps up to valueFrom. Setting the value
                // also runs the change listener above with fromUser false, so the matching step is
                // shown and cached.
                component.slider.value = clampToRange(finalValue)


            }
        }
    }

    /**
     * With range 1..5, 0 returns 1, 7 returns 5 and 3 returns 3. When valueFrom exceeds valueTo
     * the lower check wins, e.g. with 1 and 0 every input below 1 returns 1.
     */
    fun clampToRange(finalValue: Float): Float {
        if (finalValue < valueFrom){
            return valueFrom
        }else if (finalValue > valueTo){
            return valueTo
        }else{
            return finalValue
        }
    }

    private class SliderListener : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {}
        override fun onStopTrackingTouch(slider: Slider) {}
    }

    companion object {
    }
}
