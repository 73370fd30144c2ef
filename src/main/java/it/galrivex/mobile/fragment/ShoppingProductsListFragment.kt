/*
 * Shows the products of a shopping list and reorders them whenever a product is selected or
 * unselected. Selection arrives from the parent selection item binding or from an entity action.
 * Both paths go through updateProductSelection, which edits the root entity's list in place and
 * then has refreshAdapter rebind the RecyclerView. Unselected products are kept ahead of selected
 * ones.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ParentSelectionImageBinding as ParentSelectionItem
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import app.list.swipe.EntityActionListener
import app.list.swipe.SirenEntityAdapter
import logging.Logger
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory(
    value = ["shoppingProductsList"],
    strategy = "BYPASS_CACHE",
    catchAllConfigurations = true
)
class ShoppingProductsListFragment : BaseFragment(), ParentSelectionItem.ParentSelectionListener, EntityActionListener {

    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_shopping_products_list, container, false)
        recyclerView = view.findViewById(ResourceIds.products_list_recycler_view)
        return view
    }

    /**
     * A null entity is ignored. Otherwise the first class type is logged, the requested state is
     * applied and the list is reordered.
     */
    override fun onParentSelected(sirenEntity: SirenEntity?, isSelected: Boolean) {
        sirenEntity ?: return
        Logger.log(
            "zz- Product: %s - isSelected: %s",
            sirenEntity.classType!![0],
            isSelected
        )
        updateProductSelection(sirenEntity, isSelected)
    }

    /**
     * Returns the index of the first entry whose class types include "itemProductShoppingListTmp"
     * and whose isSelected is true. If there is no such entry it returns the list size, which add
     * treats as appending; for example, a list of 3 with none selected gives 3.
     */
    private fun findFirstSelectedIndex(embeddedEntities: MutableList<SirenEntity>): Int {
        var firstSelected = embeddedEntities.size

        for ((i, entity) in embeddedEntities.withIndex()) {

            Logger.log(
                "zz- Element classtype: %s - selected: %s",
                entity.classType!![0],
                entity.properties["selected"]
            )

            if (entity.classType.contains("itemProductShoppingListTmp") && entity.isSelected) {
                firstSelected = i
                break
            }
        }

        Logger.log("zz- First selected: %s", firstSelected)

        return firstSelected
    }

    private fun updateProductSelection(targetEntity: SirenEntity, isSelected: Boolean) {

        val rootEntity = entity ?: return

        // The spath expression "this.list" finds the list under the root entity. If that list or
        // its embedded entities are null, the selected flag is still written, but nothing is
        // reordered or refreshed.
        val newListEntity =
            spathExecuter.evaluate(rootEntity, "this.list") as SirenEntity?

        val newProductEntity = targetEntity

        val properties = newProductEntity.properties
        properties["selected"] = isSelected.toString()

        // Matching is by productId, so only the first entry with the same id is removed. A null id
        // matches the first entry that also lacks one, and a product that is not in the list is
        // simply inserted.
        val newProductId = newProductEntity.properties["productId"]

        if (newListEntity?.embeddedEntities != null) {

            val embeddedEntitiesTmp = newListEntity.embeddedEntities.iterator()

            while (embeddedEntitiesTmp.hasNext()) {
                val embeddedEntityTmp = embeddedEntitiesTmp.next()

                if (newProductId == embeddedEntityTmp.properties["productId"]) {
                    embeddedEntitiesTmp.remove()
                    break
                }
            }

            // Example: for [A off, B on, C on], turning C off removes C, finds B at index 1 and
            // gives [A, C, B]. For [A off, B on], turning A on removes A and appends it, giving
            // [B, A].
            val index = if (isSelected) {
                newListEntity.embeddedEntities.size
            } else {
                findFirstSelectedIndex(newListEntity.embeddedEntities)
            }

            newListEntity.embeddedEntities?.add(index, newProductEntity)

            refreshAdapter(newListEntity)
        }
    }

    /**
     * Does nothing while the RecyclerView is absent. The adapter must be a SirenEntityAdapter; it
     * is emptied first, then the views are linked and the items are swapped against the root
     * entity.
     */
    private fun refreshAdapter(entityList: SirenEntity) {
        val view = recyclerView
        if (view != null) {
            val adapter = view.adapter as SirenEntityAdapter
            adapter.clearEntities()
            dataBindingContext.linkViews(view, rootView)
            dataBindingContext.swapItems(view, rootView, entityList, entity)
        }
    }

    /**
     * Only direction 8 changes anything: it flips the state reported by
     * SirenNavigationUtils.isSelected and reorders the list. Every other direction is only logged.
     */
    override fun onEntityAction(targetEntity: SirenEntity, direction: Int) {
        Logger.log(
            "zz- Product: %s - direction: %s",
            targetEntity.classType!![0],
            direction
        )

        if (direction == 8) {
            updateProductSelection(
                targetEntity, !SirenNavigationUtils.isSelected(targetEntity)
            )
        }
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }
}
