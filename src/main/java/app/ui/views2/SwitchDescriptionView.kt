/*
 * A ConstraintLayout that inflates a switch-setting layout and keeps its SwitchCompat and
 * description TextView. Its element list names the container as visible and both children with
 * ViewGroup.GONE. The list is created on the first getViewElements call and cached in elements.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SwitchDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ViewElementsProvider {
    val switch: SwitchCompat

    val description: TextView

    init {
        // Both findViewById calls rely on this inflation having attached the layout's children to
        // this view first.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchSettingLayout, this)
        switch = findViewById(ResourceIds.settingSwitch)
        description = findViewById(ResourceIds.settingDescription)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        // Because elements is a mutable property, the compiler won't smart-cast it in the else
        // branch, hence the !! on the combined result.
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.switch", ViewGroup.GONE, switch)
                    .addAnnotation("this.description", ViewGroup.GONE, description)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }
}
