/*
 * Runs RealmProductRepository against a store named shopping under Robolectric. Products go into
 * two lists, and one of them is updated, checked, reordered and deleted. The test then checks that
 * list L1 is gone once it is empty while L2 is untouched.
 */
package app.products.data

import it.galrivex.mobile.shoppinglist.model.ProductDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortItemDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealmProductRepositoryTest {
    /**
     * The name is "p" plus the id, the department LA, the quantity 1, and the product starts
     * unchecked. These defaults let the assertions tell updated fields apart from untouched ones.
     */
    private fun product(id: String, position: Int) =
        ProductDTO(id = id, name = "p$id", category = "LA", img = null, quantity = "1", position = position, checked = false)

    @Test
    fun storesUpdatesSortsAndDeletesTheProductsOfOneList() = runBlocking {
        val db = RealmProductRepository().apply { open(org.robolectric.RuntimeEnvironment.getApplication(), "shopping") }
        // Clearing L1 first removes any rows an earlier run left in the same named store.
        db.clearList("L1")
        db.addProducts("L1", listOf(product("a", 0), product("b", 1)))
        // L2 has a product of its own, so the end of the test can show that deleting from L1
        // leaves other lists alone.
        db.addProduct("L2", product("c", 0))

        // An update without a department falls back to "GE"; the quantity is always replaced.
        val updated = db.updateProduct("L1", "a", UpdateProductDTO(quantity = "3", title = null, departmentCode = null))
        assertEquals("pa", updated!!.name)
        assertEquals("GE", updated.category)
        assertTrue(db.setProductChecked("L1", "b", true).checked)
        // The sort moves b to position 0 with department OR and a to position 1. The assertions
        // below read both back by id.
        db.sortProducts("L1", ProductsSortDTO(listOf(ProductsSortItemDTO("b", 0, "OR"), ProductsSortItemDTO("a", 1, "GE"))))

        val stored = db.getProducts("L1")!!.products.associateBy { it.id }
        assertEquals(listOf("3", "1"), listOf(stored.getValue("a").quantity, stored.getValue("b").quantity))
        assertEquals(0, stored.getValue("b").position)
        assertEquals("OR", stored.getValue("b").category)
        assertTrue(stored.getValue("b").checked)

        db.deleteProduct("L1", "a")
        db.deleteProduct("L1", "b")
        // Once its last product is deleted, the list reads back as null rather than as an empty
        // list.
        assertNull(db.getProducts("L1"))
        assertEquals(listOf("c"), db.getProducts("L2")!!.products.map { it.id })
    }
}
