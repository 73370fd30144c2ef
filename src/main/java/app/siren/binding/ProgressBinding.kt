/*
 * Drives a progress bar view from a Siren node. After the base bind and the per-annotation
 * binding, it reads the value of progressV2.progress and starts three 200 ms animations: one sets
 * the bar, one slides the label and one slides the tail image under the label. Where the label and
 * tail land depends on the value's band. At 0..33 the label starts at the bar point, at 34..66 it
 * is centred on it, and at 67..100 it ends at it, and each band has its own tail drawable. The
 * tail is shown only when progressV2.tooltip resolves.
 */
package app.siren.binding

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.appcompat.content.res.AppCompatResources
import app.databinding.BindingHost
import app.res.ViewIds
import app.ui.views2.ProgressBarView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ProgressBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * Maps a progress value to a pixel position along the bar. The multiplication comes before the
     * integer division, so with width 600 and max 100, i=25 gives 600*25/100 = 150. Before layout
     * the width is 0, so every offset is 0.
     */
    fun barOffset(component: ProgressBarView, i: Int): Int {
        val parentWidth = component.progressBar.width
        val parentMax = component.progressBar.max

        return parentWidth * i / parentMax
    }

    /**
     * Puts the label's end edge on the bar point. With width 600, max 100 and label width 80, i=80
     * gives 480-80 = 400. At exactly 100 it also moves back by the tail width divided by 1.5 and
     * truncated, so a tail of 30 gives 600-80-20 = 500.
     */
    fun labelOffset(component: ProgressBarView, i: Int): Int {
        val parentWidth = component.progressBar.width
        val parentMax = component.progressBar.max
        return if (i == 100) {
            parentWidth * i / parentMax - component.progressLabel.width - (component.progressLabelTail.width / 1.5).toInt()
        } else {
            parentWidth * i / parentMax - component.progressLabel.width
        }
    }

    /**
     * Centres the label on the bar point. With width 600, max 100 and label width 80, i=50 gives
     * 300-40 = 260.
     */
    fun labelCenteredOffset(component: ProgressBarView, i: Int): Int {
        val parentWidth = component.progressBar.width
        val parentMax = component.progressBar.max
        return parentWidth * i / parentMax - component.progressLabel.width / 2
    }

    /**
     * Places the tail's centre at the label's end edge, using the label's current marginStart.
     * With label width 80, margin 400 and tail width 30, it returns 80+400-15 = 465.
     */
    fun labelEndOffset(component: ProgressBarView): Int {
        val layoutParams = component.progressLabel.layoutParams
        val margin =
            if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.marginStart else 0
        val width = component.progressLabel.width
        return width + margin - component.progressLabelTail.width / 2
    }

    /**
     * Places the tail's centre under the label's centre. With label width 80, margin 260 and tail
     * width 30, it returns 40+260-15 = 285.
     */
    fun labelCenterOffset(component: ProgressBarView): Int {
        val layoutParams = component.progressLabel.layoutParams
        val margin =
            if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.marginStart else 0
        val width = component.progressLabel.width
        return (width / 2) + margin - (component.progressLabelTail.width / 2)
    }

    fun bindProgress(dataBindingContext: BindingHost, component: ProgressBarView, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        // Annotations whose expression is "this" are skipped, and every other one is bound on its
        // own.
        component.viewElements?.getAllAnnotations()?.forEach { annotation ->
            if (!annotation.onlineExpression.equals("this", ignoreCase = true)) {
                dataBindingContext.bindItem(annotation, view, sirenObject)
            }
        }

        (dataBindingContext.context.spathExecuter.resolve(sirenObject, "progressV2.progress") as SirenEntity?)?.let {
            val model = it.properties
            val value = model?.get("value")
            // A value that is not a whole number animates as 0. A whole number outside 0..100
            // still sets the bar, but it matches no band, so the label and tail keep their current
            // margins.
            if (value != null) {
                animateBar(component, value.toIntOrNull() ?: 0)
                animateLabel(component, value.toIntOrNull() ?: 0)
                animateLabelTail(dataBindingContext, component, value.toIntOrNull() ?: 0)
            }
        }

        val tooltipEntity = dataBindingContext.context.spathExecuter.resolve(sirenObject, "progressV2.tooltip") as SirenEntity?

        setTailVisibility(component, tooltipEntity)
    }

    /**
     * The label's layout params are changed in place and assigned back on each frame, and
     * assigning them is what makes the view lay itself out again.
     */
    fun animateLabel(component: ProgressBarView, progress: Int) {
        val layoutParams = component.progressLabel.layoutParams
        val margin = layoutParams as ViewGroup.MarginLayoutParams
        var animation: Animation? = null
        // Only in the lowest band does this animation also set the bar's progress, on top of what
        // animateBar does.
        if (progress in 0..33) {
            animation = object : Animation() {
                override fun applyTransformation(value: Float, transformation: Transformation?) {
                    // The offset is recomputed on every frame and scaled by the frame's
                    // interpolated time, which runs from 0 to 1. The margin therefore grows from 0
                    // to the full offset, for example 0 to 150 over 200 ms, and it follows any
                    // width change made during the animation.
                    val offset = barOffset(component, progress)
                    margin.marginStart =
                        (offset * value).toInt()
                    component.progressLabel.layoutParams = margin
                    component.progressBar.progress = progress
                }
            }
        } else if (progress in 34..66) {
            animation = object : Animation() {
                override fun applyTransformation(value: Float, transformation: Transformation?) {
                    val offset = labelCenteredOffset(component, progress)
                    margin.marginStart =
                        (offset * value).toInt()
                    component.progressLabel.layoutParams = margin
                }
            }
        } else if (progress in 67..100) {
            animation = object : Animation() {
                override fun applyTransformation(value: Float, transformation: Transformation?) {
                    val offset = labelOffset(component, progress)
                    margin.marginStart = (offset * value).toInt()
                    component.progressLabel.layoutParams = margin
                }
            }
        }

        (animation)?.let {
            it.duration = 200
            component.progressLabel.startAnimation(it)
        }
    }

    /**
     * The tail's offsets in the 34..66 and 67..100 bands read the label's marginStart on every
     * frame. That margin is being animated at the same time, so the tail follows the label's
     * moving position.
     */
    fun animateLabelTail(dataBindingContext: BindingHost, component: ProgressBarView, progress: Int) {
        val layoutParams = component.progressLabelTail.layoutParams
        val margin = layoutParams as ViewGroup.MarginLayoutParams
        var animation: Animation? = null
        if (progress in 0..33) {
            component.progressLabelTail.setImageDrawable(AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.TAIL_START))
            animation = object : Animation() {
                override fun applyTransformation(value: Float, transformation: Transformation?) {
                    val offset = barOffset(component, progress)
                    margin.marginStart =
                        (offset * value).toInt()
                    component.progressLabelTail.layoutParams = margin
                }
            }
        } else if (progress in 34..66) {
            component.progressLabelTail.setImageDrawable(AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.TAIL_MID))
            animation = object : Animation() {
                override fun applyTransformation(value: Float, transformation: Transformation?) {
                    val offset = labelCenterOffset(component)
                    margin.marginStart =
                        (offset * value).toInt()
                    component.progressLabelTail.layoutParams = margin
                }
            }
        } else if (progress in 67..100) {
            component.progressLabelTail.setImageDrawable(AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.TAIL_END))
            animation = object : Animation() {
                override fun applyTransformation(value: Float, transformation: Transformation?) {
                    val offset = labelEndOffset(component)
                    margin.marginStart = (offset * value).toInt()
                    component.progressLabelTail.layoutParams = margin
                }
            }
        }

        (animation)?.let {
            it.duration = 200
            component.progressLabelTail.startAnimation(it)
        }
    }

    fun animateBar(component: ProgressBarView, progress: Int) {
        val animation = object : Animation() {
            override fun applyTransformation(value: Float, transformation: Transformation?) {
                // The bar gets the full target value on every frame, with no interpolation, so it
                // jumps to the value when the first frame runs.
                component.progressBar.progress = progress
            }
        }
        animation.duration = 200
        component.progressBar.startAnimation(animation)
    }

    /**
     * A tooltip entity that does not resolve hides the tail with GONE, so it takes no space in the
     * layout.
     */
    fun setTailVisibility(component: ProgressBarView, tooltip: SirenEntity?) {
        tooltip?.let {
            component.progressLabelTail.visibility = View.VISIBLE
        } ?: run {
            component.progressLabelTail.visibility = View.GONE
        }
    }

    override fun bind(dataBindingContext: BindingHost, component: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindProgress(dataBindingContext, component as ProgressBarView, view, sirenObject, data)
    }

    override fun configureModel(dataBindingContext: BindingHost, component: Any, view: View?, sirenObject: Any, data: Map<*, *>?) {
        bindProgress(dataBindingContext, component as ProgressBarView, view, sirenObject as SirenNode, data)
    }
}
