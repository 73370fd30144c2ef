/*
 * Inflates a layout holding a single button into this LinearLayout, centres the content, and
 * reports the root and the button as annotated view elements. The init block fills the button
 * reference from the inflated children. getViewElements later reads that reference to build the
 * annotation list once and keep it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class CenteredButtonLayout : LinearLayout, ViewElementsProvider {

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

    private val button: Button

    init {
        // Passing this as the root attaches the inflated children directly to this view. The
        // findViewById below only finds the button because this step runs first.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.centeredButtonLayout, this)
        button = findViewById(ResourceIds.centeredButtonButton)
        // Set after inflation so the LinearLayout centres the already-attached children on both
        // axes.
        gravity = Gravity.CENTER
    }

    private var viewElements: ViewAnnotationList? = null

    /**
     * Builds the list on the first call and returns that same instance afterwards. Each entry
     * pairs a path string and a visibility constant with its view.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.button", View.VISIBLE, this.button)
                .build()
        }
        return viewElements!!
    }
}
