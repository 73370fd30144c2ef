/*
 * Binds an ItemAnimated view to a SirenNode model, then after a delay fades out the item's parent
 * and hides it. bindItem hands binding to the superclass and the host's bindAll, remembers the
 * model, and posts finishAnimation on the main thread after a delay read from the model's
 * "animationTime" property. finishAnimation starts a 1000 ms alpha fade whose
 * HideAnimationListener hides the views and makes a LanmeVoAdapter show items flagged "hide".
 * rootView and recyclerView are set only by the two-argument constructor and must be set before
 * any fade ends.
 */
package app.lanmevo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.prespe.ItemAnimated
import java.util.concurrent.TimeUnit

class AnimatedItemBinding : SirenViewBinder<View, SirenNode> {

    /**
     * Default delay of 3000 ms, used when "animationTime" is missing or not a whole number.
     */
    private val animationDuration = TimeUnit.MILLISECONDS.toMillis(3000)
    /**
     * Uses the main looper, so the delayed fade always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The last model that was fully bound, used to detect a repeat bind by hash code.
     */
    private var lastSirenObject: SirenNode? = null
    var options: Map<String, String> = emptyMap()
    /**
     * Read by HideAnimationListener when a fade ends; if it was never assigned, that access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var rootView: View

    constructor()

    constructor(options: Map<String, String>) : this() {
        this.options = options
    }

    constructor(recyclerView: RecyclerView, rootView: View) : this() {
        this.recyclerView = recyclerView
        this.rootView = rootView
    }

    /**
     * Throws ClassCastException if the view is not an ItemAnimated or the model is not a
     * SirenNode.
     */
    override fun configureModel(bindingHost: BindingHost, view: Any?, rootView: View, model: Any, options: Map<*, *>?) {
        bindItem(bindingHost, view as ItemAnimated, rootView, model as SirenNode, options)
    }

    override fun bind(bindingHost: BindingHost, view: View, rootView: View, model: SirenNode, options: Map<*, *>?) {
        bindItem(bindingHost, view as ItemAnimated, rootView, model, options)
    }

    fun bindItem(bindingHost: BindingHost, view: ItemAnimated, rootView: View, model: SirenNode, options: Map<*, *>?) {
        // the same object was already shown once: hide the item and its parent
        if (lastSirenObject != null) {
            // Only hash codes are compared, so a different model with an equal hash also counts as
            // a repeat and is hidden at once.
            if (model.hashCode() == lastSirenObject.hashCode()) {
                (view.parent as View).run {
                    view.visibility = View.GONE
                    visibility = View.GONE
                }

                return
            }
        }

        super.bind(bindingHost, view, rootView, model, options)

        bindingHost.bindAll(view.viewElements.getElements() as Collection<Any>, rootView, model)

        lastSirenObject = model

        // The model must also be a SirenEntity, or this cast throws.
        val sirenEntity = model as SirenEntity
        val maybeAnimationTime = sirenEntity.properties["animationTime"]

        // Each bind posts its own callback and earlier ones stay queued; with "animationTime" set
        // to "500", the fade starts after 500 ms.
        handler.postDelayed({ finishAnimation(view, this) }, parseAnimationTime(maybeAnimationTime))
    }

    /**
     * "1500" gives 1500 ms, while null or "abc" (NumberFormatException) gives the 3000 ms default;
     * the toMillis call on milliseconds returns its input unchanged.
     */
    fun parseAnimationTime(stringTime: String?): Long {
        stringTime?.let {
            try {
                val milliseconds = stringTime?.toLong()
                val animationTime = if (milliseconds != null) {
                    TimeUnit.MILLISECONDS.toMillis(milliseconds)
                } else {
                    animationDuration
                }
                return animationTime
            } catch (e: NumberFormatException) {
                return animationDuration
            }
        }

        return animationDuration
    }

    companion object {

        private fun finishAnimation(component: ItemAnimated, binder: AnimatedItemBinding) {
            val view = (component.parent as View)
            // Stops any view Animation on the parent; the ViewPropertyAnimator fade then starts on
            // its own, with no start() call.
            view.clearAnimation()

            view.animate()
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(HideAnimationListener(component, view, binder))
        }
    }

    class HideAnimationListener(val component: ItemAnimated, val view: View, val binder: AnimatedItemBinding) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            component.visibility = View.GONE

            // hide the parent of the component
            view.visibility = View.INVISIBLE

            // rootView must be a ViewGroup; changes made inside it after this call, such as the
            // adapter refresh below, are animated.
            TransitionManager.beginDelayedTransition(binder.rootView as ViewGroup)

            val recyclerView = binder.recyclerView
            val adapter = recyclerView.adapter
            // Only a LanmeVoAdapter is switched to show items flagged "hide". Other adapters
            // are left unchanged.
            if (adapter is LanmeVoBinding.LanmeVoAdapter) {
                adapter.setShowHidden(true)
                // A full refresh makes getItemViewType run again, so items flagged "hide" get
                // their normal view type.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
