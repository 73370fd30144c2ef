/*
 * Inflates the same button layout as ClickableButtonView into a centred LinearLayout and exposes
 * the button to the binding layer. It has no click-listener helper, so any click handling has to
 * come through the binding.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SingleButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    val button: Button
    var cachedViewElements: ViewAnnotationList? = null

    init {
        LayoutInflater.from(context).inflate(
            ResourceIdsPrimary.buttonView,
            this
        )
        button = findViewById(ResourceIds.button)
        setGravity(Gravity.CENTER)
    }

    /**
     * The button is annotated with 0, like the root, rather than the 8 used by
     * ClickableButtonView. The set is built once and then cached.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        var activity = cachedViewElements
        if (activity == null) {
            activity = ViewAnnotationList.ViewAnnotationListBuilder
                .builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.button", 0, button)
                .build()
            cachedViewElements = activity
        }

        return activity
    }
}
