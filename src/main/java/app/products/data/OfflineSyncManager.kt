/*
 * Keeps a queue of pending product operations (creations, deletes and updates) per shopping list,
 * stored as Gson JSON under a single key in SecurePreferences. Every mutating method follows load,
 * modify, save: it reads the whole queue, changes it and writes all of it back, so the stored JSON
 * is the only shared state. Products whose id passes isLocalShoppingListId are treated as not yet
 * created remotely. Edits to them go into their pending creation, and removing them drops that
 * creation instead of queuing a delete. loadPendingOrNull hands out the queue only when it holds
 * operations, and clear2 discards it.
 */
package app.products.data

import app.res.SecurePreferences
import com.google.gson.Gson
import util.isLocalShoppingListId
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.Creations
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.Deletes
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.OfflineSyncOperationsDTO
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.Operations
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.Updates
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortItemDTO
import javax.inject.Inject

class OfflineSyncManager @Inject constructor(
    private val encryptedSharedPreferencesManager: SecurePreferences
) {
    /**
     * Each call appends a new Operations entry holding one creation and never merges into an
     * existing entry for the same list, so one list can own several entries; quantity defaults to
     * "1".
     */
    fun addCreation(
        shoppingListId: String,
        productId: String,
        title: String,
        quantity: String = DEFAULT_QUANTITY,
        department: String? = null,
        position: Int? = null,
        select: Boolean? = null
    ) {
        val creations = Creations(
            id = productId, title = title, select = select, quantity = quantity,
            position = position, departmentCode = department
        )
        val operation = Operations(
            id = shoppingListId,
            creations = arrayListOf(creations)
        )

        // Loading first keeps the operations already queued, since save overwrites the stored JSON
        // with whatever DTO it is given.
        val pdo = load()
        pdo.operations.add(operation)
        save(pdo)
    }

    fun removeProduct(shoppingListId: String, productId: String) {
        // Check if it was a local id from a pending creation, and then remove that
        // pending creation
        if (productId.isLocalShoppingListId()) {
            removePendingCreation(productId)
            // Returning here means no delete is queued for a product that exists only as a pending
            // creation.
            return
        }
        val deletes = Deletes(id = productId)
        val operation = Operations(id = shoppingListId, deletes = arrayListOf(deletes))
        val pdo = load()
        pdo.operations.add(operation)
        save(pdo)
    }

    /**
     * Each product becomes its own operation, and each non-local product triggers a separate load
     * and save, so sorting n remote products means n reads and n writes.
     */
    fun sortProducts(shoppingListId: String, products: List<ProductsSortItemDTO>) {
        products.forEach { product ->
            if (product.id.isLocalShoppingListId()) {
                updateCreation(
                    productId = product.id,
                    shoppingListId = shoppingListId,
                    position = product.position.toInt(),
                    department = product.departmentCode
                )
            } else {
                // modifiedFields lists only the values present; for example, a position with a
                // null departmentCode gives ["sort"].
                val propertiesToUpdate = arrayListOf<String>()
                if (product.position != null) propertiesToUpdate.add("sort")
                if (product.departmentCode != null) propertiesToUpdate.add("department")
                val updates = Updates(
                    id = product.id, modifiedFields = propertiesToUpdate,
                    position = product.position.toInt(),
                    departmentCode = product.departmentCode
                )
                val operation = Operations(id = shoppingListId, updates = arrayListOf(updates))
                val pdo = load()
                pdo.operations.add(operation)
                save(pdo)
            }
        }
    }

    fun updateProduct(
        shoppingListId: String,
        productId: String,
        title: String? = null,
        quantity: String? = null,
        select: Boolean? = null,
        sort: Int? = null,
        department: String? = null
    ) {
        // If we are updating a pending product to be created, we update the creation operation
        // instead to save calls, otherwise: create an update operation for that specific product
        if (productId.isLocalShoppingListId()) {
            updateCreation(
                productId, shoppingListId, title, quantity, department, sort, select
            )
        } else {
            // For example, quantity = "3" and select = true give modifiedFields ["quantity",
            // "select"], while title, position and departmentCode stay null in the Updates.
            val propertiesToUpdate = arrayListOf<String>()
            if (title != null) propertiesToUpdate.add("title")
            if (quantity != null) propertiesToUpdate.add("quantity")
            if (select != null) propertiesToUpdate.add("select")
            if (sort != null) propertiesToUpdate.add("sort")
            if (department != null) propertiesToUpdate.add("department")

            val updates = Updates(
                id = productId,
                modifiedFields = propertiesToUpdate,
                title = title,
                quantity = quantity,
                select = select,
                position = sort,
                departmentCode = department
            )
            val operation = Operations(
                id = shoppingListId, updates = arrayListOf(updates)
            )
            val pdo = load()
            pdo.operations.add(operation)
            save(pdo)
        }
    }

    /**
     * Scans the operations of every shopping list, not just one, and saves even when nothing
     * matched; an operation left with no creations stays in the queue.
     */
    fun removePendingCreation(productId: String) {
        val pdo = load()
        for (operations in pdo.operations) {
            operations.creations.removeIf { creations ->
                creations.id == productId
            }
        }
        save(pdo)
    }

    /**
     * Removing the key makes the next load return an empty DTO and loadPendingOrNull return null.
     */
    fun clear2() {
        encryptedSharedPreferencesManager.remove(KEY_OPERATIONS)
    }

    fun updateCreation(
        productId: String,
        shoppingListId: String,
        title: String? = null,
        quantity: String? = null,
        department: String? = null,
        position: Int? = null,
        select: Boolean? = null
    ) {
        val pdo = load()
        var didUpdate = false
        // If the product we are updating is not found in the operations' creations,
        // we create it, otherwise, we update the creations instead with the values
        pdo.operations.forEachIndexed { index, operation ->
            if (operation.creations.any { it.id == productId }) {
                val creation = operation.creations.first { it.id == productId }
                // Only arguments that carry a value are written, so a null keeps the stored value
                // instead of clearing it.
                if (title != null) creation.title = title
                if (quantity != null) creation.quantity = quantity
                if (department != null) creation.departmentCode = department
                if (position != null) creation.position = position
                if (select != null) creation.select = select
                // Copy the OfflineSyncOperationsDTO, clear the creations of this operation in the copy,
                // add the creation that we have updated and save it
                val copy = pdo.copy()
                val operationCopy = copy.operations[index]
                operationCopy.creations.clear()
                operationCopy.creations.add(creation)
                save(copy)
                didUpdate = true
            }
        }
        // When no pending creation matched, a new one is queued only if both title and quantity
        // are given; sortProducts passes neither, so sorting an unmatched local id queues nothing.
        if (!didUpdate && title != null && quantity != null) {
            addCreation(shoppingListId, productId, title, quantity, department, position, select)
        }
    }

    /**
     * A missing key yields a fresh empty DTO, so callers always get a queue they can append to.
     */
    fun load(): OfflineSyncOperationsDTO {
        val json = encryptedSharedPreferencesManager.getString(KEY_OPERATIONS, null)
        return when {
            json != null -> Gson().fromJson<OfflineSyncOperationsDTO>(
                json, OfflineSyncOperationsDTO::class.java
            )
            else -> return OfflineSyncOperationsDTO()
        }
    }

    /**
     * Returns null both when the key is absent and when the stored queue has no operations, so a
     * non-null result always has at least one operation.
     */
    fun loadPendingOrNull(): OfflineSyncOperationsDTO? {
        val json = encryptedSharedPreferencesManager.getString(KEY_OPERATIONS, null)
        return when {
            json != null -> {
                val pending =
                    Gson().fromJson<OfflineSyncOperationsDTO>(
                        json,
                        OfflineSyncOperationsDTO::class.java
                    )
                pending.takeIf {
                    it.operations.size > 0
                }
            }
            else -> return null
        }
    }

    /**
     * Serializes the whole DTO and replaces the previous JSON under the single key.
     */
    fun save(pdo: OfflineSyncOperationsDTO) {
        val json = Gson().toJson(pdo)
        encryptedSharedPreferencesManager.putString(KEY_OPERATIONS, json)
    }

    companion object {
        /**
         * All lists' operations share this one key, so every write rewrites the entire queue.
         */
        private const val KEY_OPERATIONS = "operations-prefs-key"
        private const val DEFAULT_QUANTITY = "1"
    }
}
