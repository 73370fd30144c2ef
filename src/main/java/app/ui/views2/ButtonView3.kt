/*
 * A LinearLayout that inflates a layout holding one button, keeps a reference to that button and
 * centres its content. getViewElements reports the container and the button as named, visible
 * entries. It builds that list on the first call and returns the stored list on later calls.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ButtonView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), ViewElementsProvider {
    val button: Button

    init {
        // Passing this as root attaches the inflated children to this layout, so the button lookup
        // below can find them; it has to run first.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.buttonLayout, this)
        button = findViewById(ResourceIds.buttonViewButton)
        gravity = Gravity.CENTER
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        return (
            if (elements == null) {
                // Each entry pairs a path-like key, a visibility constant and the view itself;
                // ViewGroup.VISIBLE is the View constant inherited through ViewGroup.
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.button", ViewGroup.VISIBLE, button)
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }
}
