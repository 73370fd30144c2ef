/*
 * Keeps the toolbar's bottom padding matched to its bottom container. apply passes the activity
 * and fragment to attachPreDrawListener, which registers a pre-draw listener on the container only
 * when both views exist. Before each draw, the listener pads the toolbar by half the container's
 * height, or clears the padding when the container is GONE.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import app.databinding.BindingHost
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2
import it.galrivex.mobile.fragment.ToolbarFragment
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbar
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarBottomContainer
import ui.theme.ViewStyleHandler

class ToolbarBottomPadding : ViewStyleHandler {
    override fun apply(root: BindingHost?, view: View?, entity: SirenEntity?, fragment: CommonBaseFragment2) {
        // A null root does nothing. The context must be an GalrivexActivity and the fragment a
        // ToolbarFragment, or the casts throw ClassCastException.
        root?.let { it ->
            attachPreDrawListener(it.context as GalrivexActivity, fragment as ToolbarFragment)
        }
    }

    fun attachPreDrawListener(activity: GalrivexActivity, fragment: ToolbarFragment) {
        val bottomContainer = fragment.getBottomContainer()
        val toolbar = fragment.getToolbar()
        if (bottomContainer != null && toolbar != null) {
            bottomContainer.viewTreeObserver.addOnPreDrawListener { applyBottomPadding(toolbar, bottomContainer) }
        }
    }

    companion object {
        @JvmStatic
        fun applyBottomPadding(toolbar: GalrivexMaterialToolbar, bottomContainer: GalrivexMaterialToolbarBottomContainer): Boolean {
            val layoutParams = toolbar.layoutParams
            // Padding changes only when the toolbar's layout params are margin params; otherwise
            // it is left untouched. Example: a visible container 96 px tall gives bottom padding
            // 48, and a 95 px one gives 47 after integer division. An INVISIBLE container still
            // counts as shown, because only GONE clears the padding.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                if (View.GONE == bottomContainer.visibility) {
                    toolbar.setPadding(0, 0, 0, 0)
                } else {
                    toolbar.setPadding(0, 0, 0, bottomContainer.height / 2)
                }
            }
            // Returning true lets the pending draw go ahead.
            return true
        }
    }
}
