/*
 * Drives an animated progress bar, its label and a pointer tail from a Siren node. bind binds the
 * view's annotations, resolves the "progress" entity and parses its "value", then hands that
 * number to the bar, label and tail animations; a separate "tooltip" lookup decides whether the
 * tail shows. Label and tail are placed through marginStart, derived from the fill point (bar
 * width times progress over max). Ranges 0..33, 34..66 and 67..100 anchor the label at, around or
 * before the fill point, and the tail drawable changes to match.
 */
package app.siren.binding

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.appcompat.content.res.AppCompatResources
import app.databinding.BindingHost
import app.res.ViewIds
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.ProgressBarV2

class ProgressBarBinding2 : SirenViewBinder<ProgressBarV2, SirenNode>() {

    companion object {
        /**
         * Duration in milliseconds shared by all three animations.
         */
        private const val ANIMATION_DURATION = 200L
    }

    override fun bind(dataBindingContext: BindingHost, component: ProgressBarV2, menuView: View?, sirenObject: SirenNode, bindOptions: Map<*, *>?) {
        super.bind(dataBindingContext, component, menuView, sirenObject, bindOptions)

        component.viewElements?.allAnnotations?.forEach {
            if (!it.onlineExpression.equals("this", true)) {
                dataBindingContext.bindItem(it, menuView, sirenObject)
            }
        }

        (dataBindingContext.context.spathExecuter.resolve(sirenObject, "progress") as SirenEntity?)?.properties?.get("value")?.run {
            animateBar(component, toIntOrNull() ?: 0)
            animateLabel(component, toIntOrNull() ?: 0)
            animateLabelTail(dataBindingContext, component, toIntOrNull() ?: 0)
        }

        // The tail is visible only when "tooltip" resolves to a non-null entity, whatever the
        // progress.
        updateTailVisibility(component, dataBindingContext.context.spathExecuter.resolve(sirenObject, "tooltip") as SirenEntity?)
    }

    private fun animateLabel(view: ProgressBarV2, progress: Int) {
        // The same params object is mutated and reassigned each frame so the label relays out with
        // the new margin.
        val labelParams = view.progressLabel.layoutParams as ViewGroup.MarginLayoutParams

        val animation = when (progress){
            in 0..33 -> object : Animation(){
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // Offsets are recomputed every frame from current widths and scaled by
                    // interpolatedTime, so the margin grows from 0 to its target over 200 ms.
                    labelParams.marginStart = (barOffset(view,progress) * interpolatedTime).toInt()
                    view.progressLabel.layoutParams = labelParams
                    view.progressBar.progress = progress
                }
            }
            in 34..66 -> object : Animation(){
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    labelParams.marginStart = (centeredLabelOffset(view,progress) * interpolatedTime).toInt()
                    view.progressLabel.layoutParams = labelParams
                }
            }
            in 67..100 -> object : Animation(){
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    labelParams.marginStart = (labelOffset(view,progress) * interpolatedTime).toInt()
                    view.progressLabel.layoutParams = labelParams
                }
            }
            else -> null
        }

        // Progress outside 0..100 yields no animation and leaves the label's margin as it was.
        animation?.duration = ANIMATION_DURATION
        animation?.let { view.progressLabel.startAnimation(it) }
    }

    private fun animateLabelTail(context: BindingHost, view: ProgressBarV2, progress: Int) {
        val tailParams = view.progressLabelTail.layoutParams as ViewGroup.MarginLayoutParams

        val tailAnimation = when (progress) {
            in 0..33 -> {
                // The tail drawable is set before the animation starts, so it switches at once
                // while the margin animates.
                view.progressLabelTail.setImageDrawable(AppCompatResources.getDrawable(context.context, ViewIds.progressTailStart))
                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        tailParams.marginStart = (barOffset(view, progress) * interpolatedTime).toInt()
                        view.progressLabelTail.layoutParams = tailParams
                    }
                }
            }
            in 34..66 -> {
                view.progressLabelTail.setImageDrawable(AppCompatResources.getDrawable(context.context, ViewIds.progressTailCenter))
                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        // Tail offsets read the label's current marginStart, which the label
                        // animation is changing in parallel.
                        tailParams.marginStart = (tailCenterOffset(view) * interpolatedTime).toInt()
                        view.progressLabelTail.layoutParams = tailParams
                    }
                }
            }

            in 67..100 -> {
                view.progressLabelTail.setImageDrawable(AppCompatResources.getDrawable(context.context, ViewIds.progressTailEnd))
                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        tailParams.marginStart = (tailStartOffset(view) * interpolatedTime).toInt()
                        view.progressLabelTail.layoutParams = tailParams
                    }
                }


            }

            else -> null
        }

        tailAnimation?.duration = ANIMATION_DURATION
        tailAnimation?.let { view.progressLabelTail.startAnimation(it) }
    }


    /**
     * Puts the label's end on the fill point; at exactly 100 it shifts left by two thirds of the
     * tail width, e.g. width 300, label 80, tail 30 gives 300 - 80 - 20 = 200.
     */
    private fun labelOffset(view: ProgressBarV2, progress: Int) = when(progress){
        100 -> (view.progressBar.width * progress / view.progressBar.max ) - view.progressLabel.width - (view.progressLabelTail.width.div(1.5)).toInt()
        else -> (view.progressBar.width * progress / view.progressBar.max ) - view.progressLabel.width
    }

    /**
     * Centres the label on the fill point: width 300, progress 50, label 80 gives 150 - 40 = 110.
     */
    private fun centeredLabelOffset(view: ProgressBarV2, progress: Int) = (view.progressBar.width * progress / view.progressBar.max ) - view.progressLabel.width / 2
    /**
     * Centres the tail on the label's right edge: label 80 at margin 160 with tail 30 gives 80 +
     * 160 - 15 = 225.
     */
    private fun tailStartOffset(view: ProgressBarV2) = view.progressLabel.width + //larghezza layout label
            (view.progressLabel.layoutParams.let { if(it is ViewGroup.MarginLayoutParams) it.marginStart else 0 } ) - // margine a sinistra
            (view.progressLabelTail.width / 2) // centro tail

    /**
     * Centres the tail under the label's middle: label 80 at margin 110 with tail 20 gives 40 +
     * 110 - 10 = 140.
     */
    private fun tailCenterOffset(view: ProgressBarV2) = (view.progressLabel.width / 2) + //centro layout label
            (view.progressLabel.layoutParams.let { if(it is ViewGroup.MarginLayoutParams) it.marginStart else 0 } ) - // margine a sinistra
            (view.progressLabelTail.width / 2) // centro tail
    private fun updateTailVisibility(view: ProgressBarV2, rootDocumentData: SirenEntity?) {
        view.progressLabelTail.visibility = when(rootDocumentData != null){
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Fill point in pixels; multiplying before dividing keeps the integer result from truncating,
     * e.g. 300 * 20 / 100 = 60.
     */
    private fun barOffset(view:ProgressBarV2, progress: Int) = (view.progressBar.width * progress / view.progressBar.max )

    private fun animateBar(view: ProgressBarV2, progress: Int) {
        val progressAnimation = object : Animation(){
            // interpolatedTime is unused, so the final progress shows from the first frame.
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                view.progressBar.progress = progress
            }
        }

        progressAnimation.duration = ANIMATION_DURATION
        view.progressBar.startAnimation(progressAnimation)
    }

}
