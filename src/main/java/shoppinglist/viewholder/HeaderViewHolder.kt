package shoppinglist.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import listitem.ShoppingListItem
import listitem.ShoppingListItem.Header

/**
 * A department header of the shopping list: its name and the count of its products. Given the
 * list's rows as live data, it counts them again each time they change (a product moved into or out
 * of its group).
 */
class HeaderViewHolder(
    lifecycleOwner: LifecycleOwner,
    view: View,
    liveData: MutableLiveData<MutableList<ShoppingListItem>>? = null,
    private val onColumnClick: (Header) -> Unit
) : RecyclerView.ViewHolder(view) {

    private var item: Header? = null

    init {
        liveData?.observe(lifecycleOwner) { rows ->
            item?.let { header -> show(header, rows.count { it is ShoppingListItem.Product && it.group == header.id }.toString()) }
        }
        view.setOnClickListener { item?.let(onColumnClick) }
    }

    fun bind(item: Header) {
        this.item = item
        show(item, item.count)
    }

    private fun show(item: Header, count: String) {
        (itemView as TextView).text = "${item.header} ($count)"
    }

    companion object {
        fun create(parent: ViewGroup): View = TextView(parent.context).apply { setPadding(24, 32, 24, 8) }
    }
}
