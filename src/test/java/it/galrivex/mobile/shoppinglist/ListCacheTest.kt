package it.galrivex.mobile.shoppinglist

import it.galrivex.mobile.shoppinglist.datamanager.ListCache
import it.galrivex.mobile.shoppinglist.db.ShoppingList
import it.galrivex.mobile.shoppinglist.model.ShoppingListData
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The generation A shopping list's offline queue: what a sync sends of the lists changed on the
 * device, and what the screen shows of them, in the lists' chain order.
 */
class ListCacheTest {

    private fun list(id: String, root: String, created: Int, modified: Int, deleted: Int) = ShoppingList(id, id).apply {
        rootNode = root
        createdOffline = created
        modifiedOffline = modified
        deletedOffline = deleted
    }

    @Test
    fun changesGoInChainOrderAndAListMadeAndDeletedHereIsNotSent() {
        val cache = ListCache()
        cache.startLocalLoad()
        // Loaded out of order: A is the head, then B, C, D each after the one before.
        cache.addLocalList(list("D", "C", 1, 0, 0))
        cache.addLocalList(list("C", "B", 0, 0, 1))
        cache.addLocalList(list("A", "", 0, 1, 0))
        cache.addLocalList(list("B", "A", 1, 0, 1))
        cache.addLocalList(list("E", "", 0, 0, 0))
        cache.rebuild()

        assertEquals(listOf("A" to 2, "C" to 3, "D" to 1), cache.pendingChanges.map { it.id to it.action })
        val shown = ArrayList<ShoppingListData>()
        cache.copyTo(shown)
        assertEquals(listOf("A", "D", "E"), shown.map { it.listID })
    }
}
