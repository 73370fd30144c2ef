/*
 * Backs a screen where the products of one shopping list are reordered, grouped either by category
 * or into a single group of products still to take. A fetched ProductsDTO is published through
 * productsData, and buildItemsFromProducts turns it into header and product rows. On the way it
 * splits the products into sortedProducts (unchecked, shown) and takenProducts (checked, never
 * shown). getListItems rebuilds from sortedProducts as long as it holds anything, so each new
 * fetch clears it first. applySortedOrder merges the user's order with the hidden checked
 * products, numbers positions from 1 and sends them to the server, while setGroupBy saves the
 * grouping mode and reports it.
 */
package it.galrivex.mobile.shoppinglist.fragments

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.res.SecurePreferences
import app.shoppinglist.CategoryDictionary
import app.shoppinglist.CategoryDictionaryImpl
import app.shoppinglist.ShoppingListCategoryDictionaryItemModel as CategoryItem
import app.shoppinglist.CopiesDictionary
import it.galrivex.mobile.shoppinglist.model.ProductDTO
import it.galrivex.mobile.shoppinglist.model.ProductsDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortItemDTO
import shoppinglist.viewmodel.ShoppingListViewModel
import grouping.GroupBy
import listitem.ProductCategory
import listitem.ShoppingListItem
import javax.inject.Inject

/**
 * Dependencies are injected; context is only used to resolve category icon ids, while
 * shoppingListId, the request methods and the onProductsFetched and onProductsSorted callbacks
 * come from ShoppingListViewModel.
 */
class ShoppingListProductSortShoppingListViewModel @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SecurePreferences,
    private val categoriesDictionary: CategoryDictionary,
    private val copiesDictionary: CopiesDictionary
) : ShoppingListViewModel() {

    /**
     * Holds the latest fetched response; buildItemsFromProducts and buildCategoryGroups both read
     * from it.
     */
    private val productsSource = MutableLiveData<ProductsDTO>()
    val productsData: LiveData<ProductsDTO> = productsSource
    /**
     * Read once at construction, falling back to CATEGORIES when nothing is stored;
     * GroupBy.valueOf throws IllegalArgumentException if the stored text is not a GroupBy name.
     * Only setGroupBy changes it afterwards.
     */
    var groupBy = GroupBy.valueOf(sharedPreferences.getString(CURRENT_GROUP_BY_SETTING, null) ?: GroupBy.CATEGORIES.name)
        private set
    /**
     * Carries the Boolean result of the last sort request, set in onProductsSorted.
     */
    private val sortedSource = MutableLiveData<Boolean>()
    val sortedData: LiveData<Boolean> = sortedSource
    /**
     * Unchecked products in display order: filled by buildItemsFromProducts, sorted in place by
     * buildItemsFromSorted and given new positions by applySortedOrder. Whether it is empty
     * decides which builder getListItems uses.
     */
    private val sortedProducts = mutableListOf<ShoppingListItem.Product>()
    /**
     * Checked products, which get no row; applySortedOrder places them back among the visible ones
     * so their positions survive a reorder.
     */
    private val takenProducts = mutableListOf<ShoppingListItem.Product>()
    /**
     * Becomes true on the first onItemMoved call, and nothing here sets it back to false.
     */
    var orderChanged = false
        private set

    /**
     * Clearing sortedProducts before publishing makes the next getListItems rebuild from the new
     * response, not from the old order.
     */
    override fun onProductsFetched(response: ProductsDTO?) {
        super.onProductsFetched(response)
        sortedProducts.clear()
        productsSource.value = response
    }

    /**
     * Passing a mode other than groupBy builds that grouping without changing the stored mode.
     */
    fun getListItems(groupByType: GroupBy = groupBy): List<Any> = if (sortedProducts.isNotEmpty()) {
        buildItemsFromSorted(groupByType)
    } else {
        buildItemsFromProducts(groupByType)
    }

    /**
     * Only raises the orderChanged flag; the positions passed in are not stored here.
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        orderChanged = true
    }

    /**
     * Builds the full order from the visible products the user arranged plus the hidden taken
     * ones, numbering from 1. A taken product keeps its old position if that slot is reached while
     * walking the sorted list; the rest are appended afterwards. Example: taken products at 2 and
     * 5 and a sorted list A, B, C give A1, taken2, B3, C4, taken5. A null list places only taken
     * products, renumbered 1, 2, ... in position order.
     */
    fun applySortedOrder(sortedProductList: List<ShoppingListItem.Product>?) {
        val sortedList = mutableListOf<ShoppingListItem.Product>()
        val takenList = mutableListOf<ShoppingListItem.Product>()
        // takenList tracks the taken products not placed yet; the loop looks them up in
        // takenProducts but removes them from this copy.
        takenList.addAll(takenProducts)
        // index is always the next position to hand out.
        var index = 1
        var takenIndex: Int
        sortedProductList?.forEach { product ->
            // taken products keep their slot: insert each one whose position matches the current index
            while (takenProducts.firstOrNull { it.position == index }
                    ?.also { takenTaken -> sortedList.add(takenTaken) } != null) {
                takenIndex = index
                // Removing it here keeps it from being appended a second time after the loop.
                takenList.removeIf { it.position == takenIndex }
                index++
            }
            // The visible product takes the next free slot; copy gives a new item and leaves the
            // caller's one as it was.
            sortedList.add(product.copy(position = index))
            index++
        }
        // What is left had positions beyond the last slot reached; compareValues puts a null
        // position first, and each then gets a fresh consecutive position.
        if (takenList.size > 1) {
            takenList.sortWith(ItemPositionComparator())
        }
        takenList.forEach { taken ->
            sortedList.add(taken.copy(position = index))
            index++
        }
        // The screen's next grouping is built from sortedProducts: they take the positions sent.
        val sentPositions = sortedList.associate { it.productId to it.position }
        sortedProducts.replaceAll { it.copy(position = sentPositions[it.productId] ?: it.position) }
        // Without a shoppingListId nothing is sent, although sortedProducts has already been
        // updated.
        shoppingListId?.let { listId ->
            val sortedApi = sortedList.map { ProductsSortItemDTO(it.productId, it.position?.toLong() ?: 0L, it.category) }.toMutableList()
            val sortBody = ProductsSortDTO(sortedApi)
            productsSortRequest(listId, sortBody)
        }
    }

    /**
     * Refills both product lists from productsData and returns the rows for the given mode. With
     * no response or a null product list it returns an empty list and leaves both lists empty, so
     * getListItems keeps building from products.
     */
    fun buildItemsFromProducts(groupByType: GroupBy): MutableList<Any> {
        val items = mutableListOf<Any>()
        sortedProducts.clear()
        takenProducts.clear()
        productsSource.value?.let { response ->
            response.products?.let { productsList ->
                val finalList = productsList.map { product ->
                    product.copy(category = product.category)
                }.let { it.sortedWith(ProductPositionComparator()) }
                // finalList is in position order, nulls first, and groupBy keeps the order in
                // which items occur, so every group below keeps that order.
                when (groupByType) {
                    GroupBy.TAKEN -> {
                        // Pairs come in order of first occurrence, so either group may be handled
                        // first; only the unchecked group adds rows, so the result is the same.
                        val groupedList = finalList.groupBy { productItem -> productItem.checked }.toList()
                        groupedList.forEach { groupPair ->
                            if (!groupPair.first) {
                                val notTakenProducts = groupPair.second
                                // Every product in this group is unchecked, so the count equals
                                // the group size.
                                val notTakenCount = notTakenProducts.count { !it.checked }
                                items.add(
                                    ShoppingListItem.Header(
                                        header = ShoppingListProductListShoppingListViewModel.getTakenCategoryItem().name,
                                        id = ShoppingListProductListShoppingListViewModel.getTakenCategoryItem().id,
                                        count = "$notTakenCount"
                                    )
                                )
                                notTakenProducts.forEach {
                                    // isTaken is forced to true here, while checked products below
                                    // take their isGeneric value.
                                    val notTaken = ShoppingListItem.Product(
                                        from = ShoppingListItem.Product.Origin.FOR_SORT,
                                        false,
                                        quantityCopy = copiesDictionary.getProperty(PRODUCT_QUANTITY_ADDED, null),
                                        galrivexId = it.galrivexId,
                                        productName = it.name,
                                        productImage = it.img,
                                        isGeneric = it.isGeneric,
                                        category = it.category,
                                        quantity = it.quantity,
                                        position = it.position,
                                        productId = it.id,
                                        isChecked = it.checked,
                                        isTaken = true
                                    )
                                    items.add(notTaken)
                                    // sortedProducts and takenProducts are cleared when a build
                                    // from products starts. While sortedProducts holds anything,
                                    // getListItems builds from it; a new response clears it.
                                    sortedProducts.add(notTaken)
                                }
                            } else {
                                // This local shadows the field, hence this.takenProducts below;
                                // checked products get no row.
                                val takenProducts = groupPair.second
                                takenProducts.forEach {
                                    val taken = ShoppingListItem.Product(
                                        from = ShoppingListItem.Product.Origin.FOR_SORT,
                                        false,
                                        quantityCopy = copiesDictionary.getProperty(PRODUCT_QUANTITY_ADDED, null),
                                        galrivexId = it.galrivexId,
                                        productName = it.name,
                                        productImage = it.img,
                                        isGeneric = it.isGeneric,
                                        category = it.category,
                                        quantity = it.quantity,
                                        position = it.position,
                                        productId = it.id,
                                        isChecked = it.checked,
                                        isTaken = it.isGeneric
                                    )
                                    this.takenProducts.add(taken)
                                }
                            }
                        }
                    }
                    GroupBy.CATEGORIES -> {
                        // A product whose category is not in the dictionary never reaches
                        // groupedMapSorted, so it lands in neither items, sortedProducts nor
                        // takenProducts.
                        val groupedMap = finalList.groupBy { productItem -> productItem.category }
                        // Categories ordered by priority; the linked map keeps that order for the
                        // headers.
                        val categories = categoriesDictionary.getCategories().sortedWith(CategoryIndexComparator())
                        val groupedMapSorted = linkedMapOf<String, List<ProductDTO>>()
                        categories.forEach { category ->
                            groupedMap[category.categoryId].orEmpty().let {
                                if (it.isNotEmpty()) {
                                    groupedMapSorted[category.categoryId] = it
                                }
                            }
                        }
                        groupedMapSorted.forEach { categoryEntry ->
                            var checkedCount = 0
                            // checkedCount counts the category's unchecked products, which is the
                            // number its header shows.
                            categoryEntry.value.forEach { product ->
                                if (!product.checked) {
                                    checkedCount++
                                }
                            }
                            // A category with no unchecked product gets no header, but its checked
                            // products are still added to takenProducts.
                            if (checkedCount > 0) {
                                // A null dictionary entry falls back to the DEFAULT_CATEGORY icon
                                // and an empty header text.
                                val category = categoriesDictionary.getCategory(categoryEntry.key)
                                items.add(
                                    ShoppingListItem.Header(
                                        icon = CategoryDictionaryImpl.FACTORY.getCategoryIconId(
                                            category?.categoryId ?: DEFAULT_CATEGORY,
                                            context
                                        ),
                                        header = category?.categoryName ?: "",
                                        hasIcon = true,
                                        id = categoryEntry.key,
                                        count = "$checkedCount",
                                        generic = DEFAULT_CATEGORY == categoryEntry.key
                                    )
                                )
                            }
                            // Unchecked products become rows and join sortedProducts; checked ones
                            // only go to takenProducts.
                            categoryEntry.value.forEach { product ->
                                if (!product.checked) {
                                    val notTaken = ShoppingListItem.Product(
                                        from = ShoppingListItem.Product.Origin.FOR_SORT,
                                        false,
                                        quantityCopy = copiesDictionary.getProperty(PRODUCT_QUANTITY_ADDED, null),
                                        galrivexId = product.galrivexId,
                                        productName = product.name,
                                        productImage = product.img,
                                        isGeneric = product.isGeneric,
                                        category = product.category,
                                        quantity = product.quantity,
                                        position = product.position,
                                        productId = product.id,
                                        isChecked = product.checked,
                                        isTaken = product.isGeneric
                                    )
                                    items.add(notTaken)
                                    sortedProducts.add(notTaken)
                                } else {
                                    val taken = ShoppingListItem.Product(
                                        from = ShoppingListItem.Product.Origin.FOR_SORT,
                                        false,
                                        quantityCopy = copiesDictionary.getProperty(PRODUCT_QUANTITY_ADDED, null),
                                        galrivexId = product.galrivexId,
                                        productName = product.name,
                                        productImage = product.img,
                                        isGeneric = product.isGeneric,
                                        category = product.category,
                                        quantity = product.quantity,
                                        position = product.position,
                                        productId = product.id,
                                        isChecked = product.checked,
                                        isTaken = product.isGeneric
                                    )
                                    this.takenProducts.add(taken)
                                }
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Builds rows from sortedProducts after sorting it in place by position, so the positions
     * written by applySortedOrder decide the order; the sort changes the field itself.
     */
    fun buildItemsFromSorted(groupByType: GroupBy): MutableList<Any> {
        val items = mutableListOf<Any>()
        if (sortedProducts.size > 1) sortedProducts.sortWith(PendingItemPositionComparator())
        when (groupByType) {
            GroupBy.TAKEN -> {
                if (sortedProducts.isNotEmpty()) {
                    if (sortedProducts.size > 1) sortedProducts.sortWith(TakenItemPositionComparator())
                    sortedProducts.apply {
                        // One header counting every product in sortedProducts, followed by each
                        // product rebuilt with isTaken true and a fresh quantityCopy.
                        items.add(
                            ShoppingListItem.Header(
                                header = ShoppingListProductListShoppingListViewModel.getTakenCategoryItem().name,
                                id = ShoppingListProductListShoppingListViewModel.getTakenCategoryItem().id,
                                count = "$size"
                            )
                        )
                        forEach {
                            items.add(
                                ShoppingListItem.Product(
                                    from = ShoppingListItem.Product.Origin.FOR_SORT,
                                    false,
                                    quantityCopy = copiesDictionary.getProperty(PRODUCT_QUANTITY_ADDED, null),
                                    galrivexId = it.galrivexId,
                                    productName = it.productName,
                                    productImage = it.productImage,
                                    isGeneric = it.isGeneric,
                                    category = it.category,
                                    quantity = it.quantity,
                                    position = it.position,
                                    productId = it.productId,
                                    isChecked = it.isChecked,
                                    isTaken = true
                                )
                            )
                        }
                    }
                }
            }
            GroupBy.CATEGORIES -> {
                if (sortedProducts.isNotEmpty()) {
                    // Every category in the map gets a header here, unlike buildItemsFromProducts,
                    // which skips categories with no unchecked product.
                    groupSortedProductsByCategory().forEach { categoryEntry ->
                        val checkedCount = categoryEntry.value.size
                        val category = categoriesDictionary.getCategory(categoryEntry.key)
                        items.add(
                            ShoppingListItem.Header(
                                icon = CategoryDictionaryImpl.FACTORY.getCategoryIconId(
                                    category?.categoryId ?: DEFAULT_CATEGORY,
                                    context
                                ),
                                header = category?.categoryName ?: "",
                                hasIcon = true,
                                id = categoryEntry.key,
                                count = "$checkedCount",
                                generic = DEFAULT_CATEGORY == categoryEntry.key
                            )
                        )
                        categoryEntry.value.forEach {
                            val notTaken = ShoppingListItem.Product(
                                from = ShoppingListItem.Product.Origin.FOR_SORT,
                                false,
                                quantityCopy = copiesDictionary.getProperty(PRODUCT_QUANTITY_ADDED, null),
                                galrivexId = it.galrivexId,
                                productName = it.productName,
                                productImage = it.productImage,
                                isGeneric = it.isGeneric,
                                category = it.category,
                                quantity = it.quantity,
                                position = it.position,
                                productId = it.productId,
                                isChecked = it.isChecked,
                                isTaken = it.isGeneric
                            )
                            if (!it.isChecked) {
                                items.add(notTaken)
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Builds the group list for the mode from the fetched response, not from sortedProducts;
     * returns an empty list when there is no response or product list.
     */
    fun buildCategoryGroups(groupByType: GroupBy): MutableList<ProductCategory> {
        val categoryGroups = mutableListOf<ProductCategory>()
        productsData.value?.let { response ->
            response.products?.let {
                when (groupByType) {
                    GroupBy.TAKEN -> {
                        // The TAKEN mode has exactly one group.
                        categoryGroups.addAll(listOf(ShoppingListProductListShoppingListViewModel.getTakenCategoryItem()))
                    }
                    GroupBy.CATEGORIES -> {
                        // Only dictionary categories with at least one product are listed, each
                        // counting its unchecked products.
                        val groupedProducts = it.groupBy { productItem -> productItem.category }
                        val groupedKeys = groupedProducts.keys
                        val categories = categoriesDictionary.getCategories()
                        categories.forEach { category ->
                            if (groupedKeys.contains(category.categoryId)) {
                                categoryGroups.add(
                                    ProductCategory(
                                        id = category.categoryId,
                                        name = category.categoryName,
                                        priority = category.priority,
                                        count = groupedProducts[category.categoryId]?.count { product -> product.isUnchecked } ?: 0,
                                        icon = CategoryDictionaryImpl.FACTORY.getCategoryIconId(category.categoryId, context)
                                    )
                                )
                            }
                        }
                        // getCategoryItem is added on top and sorted by priority with the rest;
                        // sortWith is stable, so equal priorities keep dictionary order.
                        categoryGroups.add(ShoppingListProductListShoppingListViewModel.getCategoryItem())
                        if (categoryGroups.size > 1) categoryGroups.sortWith(GroupOrderComparator())
                    }
                }
            }
        }
        return categoryGroups
    }

    /**
     * true selects CATEGORIES and false TAKEN; the choice is saved before the server is told, so
     * it is kept even with no shoppingListId.
     */
    fun setGroupBy(sortByCategory: Boolean) {
        groupBy = if (sortByCategory) GroupBy.CATEGORIES else GroupBy.TAKEN
        sharedPreferences.putString(CURRENT_GROUP_BY_SETTING, groupBy.name)
        shoppingListId?.let {
            sortDepartmentModeRequest(it, sortByCategory)
        }
    }

    /**
     * Forwards the sort result to sortedData after the superclass has handled it.
     */
    override fun onProductsSorted(response: Boolean) {
        super.onProductsSorted(response)
        sortedSource.value = response
    }

    /**
     * Asks the superclass to fetch the products again.
     */
    fun refresh() {
        fetchProductsRequest()
    }

    /**
     * Groups sortedProducts by category in priority order, leaving out empty categories and
     * products whose category the dictionary lacks; within a group products keep their order in
     * sortedProducts.
     */
    fun groupSortedProductsByCategory(): Map<String, List<ShoppingListItem.Product>> {
        val groupedMap = linkedMapOf<String, List<ShoppingListItem.Product>>()
        val categories = categoriesDictionary.getCategories().sortedWith(CategoryOrderComparator())
        val pendingProductsMap = sortedProducts.groupBy { productItem -> productItem.category }
        categories.forEach { category ->
            pendingProductsMap[category.categoryId].orEmpty().let {
                if (it.isNotEmpty()) {
                    groupedMap[category.categoryId] = it
                }
            }
        }
        return groupedMap
    }

    /**
     * Orders categories by priority; compareValues treats null as smaller than any value.
     */
    internal class CategoryOrderComparator : Comparator<CategoryItem> {
        override fun compare(o1: CategoryItem, o2: CategoryItem) = compareValues(o1.priority, o2.priority)
    }

    internal class GroupOrderComparator : Comparator<ProductCategory> {
        override fun compare(o1: ProductCategory, o2: ProductCategory) = compareValues(o1.priority, o2.priority)
    }

    /**
     * Orders the leftover taken products in applySortedOrder by position, nulls first.
     */
    internal class ItemPositionComparator : Comparator<ShoppingListItem.Product> {
        override fun compare(o1: ShoppingListItem.Product, o2: ShoppingListItem.Product) = compareValues(o1.position, o2.position)
    }

    /**
     * Orders fetched products by position, nulls first, before they are grouped.
     */
    internal class ProductPositionComparator : Comparator<ProductDTO> {
        override fun compare(o1: ProductDTO, o2: ProductDTO) = compareValues(o1.position, o2.position)
    }

    /**
     * Orders categories by priority for the headers built from a fresh response.
     */
    internal class CategoryIndexComparator : Comparator<CategoryItem> {
        override fun compare(o1: CategoryItem, o2: CategoryItem) = compareValues(o1.priority, o2.priority)
    }

    /**
     * Orders sortedProducts by position at the start of every build from sorted products.
     */
    class PendingItemPositionComparator : Comparator<ShoppingListItem.Product> {
        override fun compare(o1: ShoppingListItem.Product, o2: ShoppingListItem.Product) = compareValues(o1.position, o2.position)
    }

    /**
     * Orders sortedProducts by position for the TAKEN grouping.
     */
    internal class TakenItemPositionComparator : Comparator<ShoppingListItem.Product> {
        override fun compare(o1: ShoppingListItem.Product, o2: ShoppingListItem.Product) = compareValues(o1.position, o2.position)
    }

    companion object {
        /**
         * Preference key for the saved grouping mode; the stored value is a GroupBy name.
         */
        private const val CURRENT_GROUP_BY_SETTING = "prefs-current-group-by"
        /**
         * Category id used for the fallback icon and to mark a header as generic.
         */
        private const val DEFAULT_CATEGORY = "GE"
        /**
         * Key read from copiesDictionary for every product row's quantityCopy, with null passed as
         * the default.
         */
        private const val PRODUCT_QUANTITY_ADDED = "added"
    }
}
