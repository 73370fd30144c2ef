/*
 * Lays out a stack of wallet cards in a recycler view. After the base group binding, the list
 * entity is resolved from the node and, when it holds more than one card, a decoration is
 * installed that narrows each later card and spaces cards vertically. Any decoration from a
 * previous bind is removed first, so rebinding never stacks offsets.
 */
package app.binding2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.databinding.binding.ViewGroupBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.ItemWalletCards

class WalletCardsBinding : ViewGroupBinder() {

    private fun createItemDecoration(itemsCount: Int, context: BindingHost): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Earlier cards get wider side margins than later ones.
                val leadingOffset = (itemsCount - position) * 20
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(leadingOffset, 0, leadingOffset, 0)
                // Reassigning the params makes the view lay out again with the new margins.
                view.layoutParams = (view.layoutParams as? ViewGroup.MarginLayoutParams)
                // The first card gets no top gap; every later card is pushed down by the spacing
                // dimension, converted to whole pixels.
                if (position != 0) {
                    outRect.top =
                        context
                            .getContext()
                            .getResources()
                            .getDimension(DimenIds.walletCardsItemSpacing)
                            .toInt()
                }
            }
        }
    }

    override fun bindGroupElements(
        context: BindingHost,
        group: ViewGroup,
        rootView: View,
        sirenObject: SirenNode,
        map: Map<*, *>
    ) {
        bindWalletCards(context, group as ItemWalletCards, rootView, sirenObject, map)
    }

    fun bindWalletCards(
        context: BindingHost,
        component: ItemWalletCards,
        rootView: View,
        sirenObject: SirenNode,
        map: Map<*, *>
    ) {
        super.bindGroupElements(context, component, rootView, sirenObject, map)
        val listObject = context.getContext().spathExecuter.resolve(sirenObject, "itemWalletCards.list") as SirenEntity?
        val decorationsCount = component.currentItemDecoration
        if (decorationsCount != null) {
            component.recyclerView.removeItemDecoration(decorationsCount)
        }
        listObject?.let {
            // With zero or one card no decoration is set, leaving the list free of the offsets
            // removed above.
            if (it.embeddedEntities.count() > 1) {
                component.setItemDecoration(createItemDecoration(it.embeddedEntities.count(), context))
            }
        }
    }
}
