package listeners

import android.view.View
import android.view.ViewTreeObserver
import it.galrivex.mobile.commonassets.model.SirenEntity

/**
 * Once the bars of a screen are laid out, keeps its scrollable content clear of them: the content
 * gets bottom padding for the visible bottom bar. Runs once for each entity configuration, then
 * leaves the observer of the view it was added to.
 */
class ToolbarPreDrawListener(
    private val observed: View?,
    private val bottomBar: View?,
    private val scrollableView: View?,
    private val bottomContainer: View?,
    private val entity: SirenEntity?,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        observed?.viewTreeObserver?.removeOnPreDrawListener(this)
        val content = scrollableView ?: return true
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, visibleHeight(bottomBar))
        return true
    }

    private fun visibleHeight(view: View?): Int =
        if (view != null && view.visibility == View.VISIBLE) view.height else 0
}
