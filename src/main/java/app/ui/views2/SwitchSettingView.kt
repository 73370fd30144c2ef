/*
 * A ConstraintLayout built from the switch-setting layout that holds a SwitchCompat and its
 * description text and implements ViewAnnotationProvider. getViewElements lists the container as
 * visible and the switch and description with ViewGroup.GONE. It builds that list on first use and
 * returns the stored one afterwards.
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
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SwitchSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ViewAnnotationProvider {
    val switch: SwitchCompat

    val description: TextView

    init {
        // Inflation must come before the lookups so the settingSwitch and settingDescription ids
        // exist under this view.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchSettingLayout, this)
        switch = findViewById(ResourceIds.settingSwitch)
        description = findViewById(ResourceIds.settingDescription)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        return (
            if (elements == null) {
                // The built list is stored through also before being returned, so the null check
                // above fails on every later call.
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
