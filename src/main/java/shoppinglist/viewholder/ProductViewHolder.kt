package shoppinglist.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listitem.ShoppingListItem.Product

/**
 * A product row of the shopping list: its taken box, its name and quantity, and a delete button.
 * A tap on the name opens the product, a long press selects it, the box toggles it taken.
 */
class ProductViewHolder(
    view: View,
    private val onItemClick: (Product) -> Unit,
    private val onItemLongClick: (Product) -> Unit,
    private val onItemDeleted: (Product) -> Unit,
    private val onColumnClick: (Product) -> Unit,
    private val onCheckboxClick: (Product) -> Unit = {}
) : RecyclerView.ViewHolder(view) {

    private val taken = (view as ViewGroup).getChildAt(0) as CheckBox
    private val text = (view as ViewGroup).getChildAt(1) as TextView
    private val delete = (view as ViewGroup).getChildAt(2) as Button

    /**
     * @param selectable False for a row already selected, which shows as activated.
     */
    fun bind(item: Product, selectable: Boolean = true) {
        taken.isChecked = item.isChecked
        text.text = "${item.productName}\nQuantità ${item.quantity}"
        itemView.isActivated = !selectable
        taken.setOnClickListener { onColumnClick(item) }
        text.setOnClickListener { onItemClick(item) }
        text.setOnLongClickListener {
            onCheckboxClick(item)
            itemView.isActivated = true
            onItemLongClick(item)
            true
        }
        delete.setOnClickListener { onItemDeleted(item) }
    }

    companion object {
        fun create(parent: ViewGroup): View = LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(24, 8, 24, 8)
            addView(CheckBox(context).apply { text = "Preso" })
            addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(context).apply { text = "Elimina" })
        }
    }
}
