/*
 * Creates the RecyclerView adapter for this list binding and keeps it in a field so it can be
 * reached later. LanmeVoAdapter gives every item with a non-blank "hide" property view type -42
 * until setShowHidden(true). After that, those items use the superclass view type;
 * AnimatedItemBinding makes this switch and then refreshes the list.
 */
package app.lanmevo

import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import app.list.swipe.SirenEntityAdapter
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.StringUtils
import navigation.tabbar.ViewElementsOptions as RecyclerItemBinding

class LanmeVoBinding : RecyclerItemBinding() {

    /**
     * Null until createSirenAdapter runs, and replaced by each new adapter it creates.
     */
    var adapter: LanmeVoAdapter? = null


    override fun createSirenAdapter(
        bindingHost: BindingHost,
        recyclerView: RecyclerView,
        sirenNode: SirenNode,
        debugInfoEnabled: Boolean
    ): RecyclerView.Adapter<*> {
        val fa = LanmeVoAdapter(bindingHost, recyclerView, sirenNode, debugInfoEnabled)
        adapter = fa
        return fa
    }

    class LanmeVoAdapter(bindingHost: BindingHost, recyclerView: RecyclerView, sirenNode: SirenNode, debugInfoEnabled: Boolean) : SirenEntityAdapter(bindingHost, recyclerView, debugInfoEnabled) {

        private var showHidden = false

        override fun getItemViewType(position: Int): Int {
            // Every item must be a SirenEntity, or this cast throws.
            val sc = getItem(position) as SirenEntity
            val map = sc.properties
            // items flagged with "hide" get a separate view type until hidden items are shown
            return if (StringUtils.isBlank(map["hide"]) || showHidden) {
                super.getItemViewType(position)
            } else {
                -42
            }
        }

        /**
         * This only stores the flag; the caller must notify the adapter for view types to be
         * worked out again.
         */
        fun setShowHidden(showHidden: Boolean) {
            this.showHidden = showHidden
        }
    }
}
