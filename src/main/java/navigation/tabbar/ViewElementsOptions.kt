package navigation.tabbar

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import app.list.swipe.LinearSpacingDecoration
import app.list.swipe.RecyclerBinder
import it.galrivex.mobile.commonassets.databinding.binding.recyclerview.SirenLinearLayoutManager
import it.galrivex.mobile.commonassets.model.SirenNode

/**
 * Binds a RecyclerView as a vertical list of the node's entities, the linear sibling of
 * GridRecyclerBinding. keepScrollPosition (off unless given) keeps the adapter's saved state, replace gives the list
 * a new adapter on every bind, and the three margins (dimension resource ids) space the items:
 * between two items, before the first and after the last. diffCallback is not used by the list.
 */
open class ViewElementsOptions @JvmOverloads constructor(
    keepScrollPosition: Boolean = false,
    val replace: Boolean = false,
    val diffCallback: DiffUtil.Callback? = null,
    val innerMarginTop: Int? = null,
    val innerMarginRight: Int? = null,
    val innerMarginBottom: Int? = null
) : RecyclerBinder(keepScrollPosition) {

    override fun createLayoutManager(host: BindingHost, recycler: RecyclerView, model: SirenNode): RecyclerView.LayoutManager =
        SirenLinearLayoutManager(host.context, RecyclerView.VERTICAL)

    override fun createItemDecoration(host: BindingHost, recycler: RecyclerView, model: SirenNode): RecyclerView.ItemDecoration? =
        if (innerMarginTop != null && innerMarginRight != null && innerMarginBottom != null) {
            LinearSpacingDecoration(host.context, innerMarginTop, innerMarginRight, innerMarginBottom)
        } else {
            null
        }

    override fun needsNewAdapter(currentAdapter: RecyclerView.Adapter<*>?): Boolean =
        replace || super.needsNewAdapter(currentAdapter)
}
