/*
 * Inflates a progress layout made of a label, a tail image and a progress bar into a LinearLayout
 * with horizontal padding only. It exposes the label and the bar to the binding layer under nested
 * "this.progressV2.*" keys. The annotation set is built on the first getViewElements call and
 * cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    val progressLabel: TextView
    val progressLabelTail: ImageView
    val progressBar: ProgressBar
    var cachedViewElements: ViewAnnotationList? = null

    init {
        LayoutInflater.from(context).inflate(
            ResourceIdsPrimary.progressBarView,
            this
        )
        progressLabel = findViewById(ResourceIds.progressLabel)
        progressLabelTail = findViewById(ResourceIds.progressLabelTail)
        progressBar = findViewById(ResourceIds.progressBar)

        // Only left and right are padded; top and bottom stay 0. For example, a defaultPadding of
        // 16.9px becomes 16 on each side.
        val horizontal: Int = context.getResources().getDimension(DimenIds.defaultPadding).toInt()
        setPadding(horizontal, 0, horizontal, 0)
    }

    /**
     * The label is keyed "this.progressV2.tooltip" and the bar "this.progressV2.progress", each
     * with 8. Binding expressions must use these nested names.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        var activity = cachedViewElements
        if (activity == null) {
            activity = ViewAnnotationList.ViewAnnotationListBuilder
                .builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.progressV2.tooltip", 8, progressLabel)
                .addAnnotation("this.progressV2.progress", 8, progressBar)
                .build()
            cachedViewElements = activity
        }

        return activity
    }
}
