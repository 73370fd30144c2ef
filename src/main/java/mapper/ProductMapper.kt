/*
 * Copies each field by name between ProductDb and ProductDTO, for one product or a list at a time;
 * the list methods keep the input order.
 */
package mapper

import it.galrivex.mobile.shoppinglist.model.ProductDTO
import it.galrivex.mobile.shoppinglist.model.ProductDb
import it.galrivex.mobile.shoppinglist.model.ProductsDTO

/** Copies shopping-list products between the server's form and the stored one. */
object ProductMapper {
    fun toProductDTO(db: ProductDb): ProductDTO = ProductDTO(
        id = db.id, name = db.name, category = db.category, img = db.imageUrl, quantity = db.quantity,
        position = db.position, checked = db.checked, isGeneric = db.isGeneric
    )

    fun toProductsDTO(products: List<ProductDb>): ProductsDTO = ProductsDTO(products.map { toProductDTO(it) })

    /**
     * The list id comes from the caller, not from the DTO. A null image becomes an empty string,
     * so a product that is stored and then mapped back returns img as "" rather than null.
     */
    fun toProductDb(dto: ProductDTO, listId: String): ProductDb = ProductDb().apply {
        id = dto.id
        shoppingListId = listId
        name = dto.name
        imageUrl = dto.img ?: ""
        quantity = dto.quantity
        category = dto.category
        position = dto.position
        checked = dto.checked
        isGeneric = dto.isGeneric
    }

    fun toProductDbList(products: List<ProductDTO>, listId: String): List<ProductDb> = products.map { toProductDb(it, listId) }
}
