/*
 * Inflates a progress layout into a LinearLayout and makes its label, tail image and bar public
 * properties. getViewElements returns a list with the root entry and two named children, built on
 * first request and then cached. The tail image is a property but has no entry in that list.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.siren.binding.ProgressBarBinding2
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factories("progressV2")
@UI.DatabindWith(ProgressBarBinding2::class)
class ProgressBarV2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {
    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views below are looked up.
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.progressBarV2, this)
    }

    /**
     * These are public and are resolved right after inflation. They depend on the init block above
     * running first.
     */
    val progressLabel = findViewById<android.widget.TextView>(ResourceIds.progressLabel)
    val progressLabelTail = findViewById<android.widget.ImageView>(ResourceIds.progressLabelTail)
    val progressBar = findViewById<android.widget.ProgressBar>(ResourceIds.progressBar)

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet?  {
        if (cachedViewElements == null) {
            // The entry named "this.tooltip" points at progressLabel, and "this.progress" points
            // at progressBar.
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.tooltip", 8, this.progressLabel)
                    .addAnnotation("this.progress", 8, this.progressBar)
                    .build()
        }
        return cachedViewElements
    }
}
