/*
 * Stores shopping-list products in a local Realm database as the ShoppingListDatabase
 * implementation. open must run first, because it assigns the realm field that every other method
 * reads. Products are found by filtering ProductDb on shoppingListId and id. Changes build a fresh
 * unmanaged ProductDb from the stored values plus the new ones, then upsert it inside a write
 * transaction through the private helpers in the companion object. Stored records are returned to
 * callers as DTOs through ProductMapper.
 */
package app.products.data

import mapper.ProductMapper
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import android.content.Context
import it.galrivex.mobile.shoppinglist.model.ProductDTO
import it.galrivex.mobile.shoppinglist.model.ProductDb
import it.galrivex.mobile.shoppinglist.model.ProductsDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO
import kotlin.jvm.internal.Ref

class RealmProductRepository : ShoppingListDatabase {

    /**
     * Unset until open is called, so any method used before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var realm: Realm

    override suspend fun deleteProduct(listId: String, productId: String): Boolean {
        // first() limits the query to one result, so find() yields null when no product matches.
        val queryDb = realm.query<ProductDb>("shoppingListId == $0 && id == $1", listId, productId).first().find()
        realm.write { deleteProductDb(queryDb,this ) }
        // Returns true whether or not a matching product existed.
        return true
    }

    override suspend fun updateProduct(listId: String, productId: String, dto: UpdateProductDTO): ProductDTO? {
        // Carries the object built inside the write lambda out of the transaction; it stays null
        // when no product matches.
        val result = Ref.ObjectRef<ProductDb?>()
         realm.write { applyProductUpdate(listId, productId, result, dto, this) }

        // Null when no product matched, otherwise the mapped updated values.
        return result.element?.let { ProductMapper.toProductDTO(it) }
    }

    override suspend fun setProductChecked(listId: String, productId: String, checked: Boolean): ProductDTO {
        val results = realm.query<ProductDb>("shoppingListId == $0 && id == $1", listId, productId).find()
        // Unlike updateProduct, a missing product is an exception here rather than a null result.
        if (results.isEmpty()) throw IllegalArgumentException("Product not found")
        val current = results.first()
        // Every field is copied from the stored record except checked, so the upsert changes only
        // that flag.
        val newProduct = ProductDb().apply {
            id = current.id
            shoppingListId = listId
            name = current.name
            imageUrl = current.imageUrl
            quantity = current.quantity
            category = current.category
            position = current.position
            this.checked = checked
            isGeneric = current.isGeneric
        }
        val updated = realm.write {
             upsertProductRecord(newProduct,this)
        }
        // updated is the managed object that copyToRealm returns from the write block.
        return ProductMapper.toProductDTO(updated)
    }

    override suspend fun getProducts(listId: String): ProductsDTO? {
        val results = realm.query<ProductDb>("shoppingListId == $0", listId).find()
        // A list with no products yields null, not an empty ProductsDTO.
        return if (results.isNotEmpty()) ProductMapper.toProductsDTO(results) else null
    }

    override suspend fun addProduct(listId: String, product: ProductDTO): Boolean {
        realm.write { upsertProductFromDto(product, listId, this) }
        return true
    }

    /**
     * All products are written in a single transaction.
     */
    override suspend fun addProducts(listId: String, products: List<ProductDTO>): Boolean {
        realm.write {
             upsertProductList(products, listId,this)
        }
        return true
    }

    override suspend fun clearList(listId: String): Boolean {
        realm.writeBlocking { deleteByShoppingListId(listId,this) }
        return true
    }

    override suspend fun sortProducts(listId: String, dto: ProductsSortDTO): Boolean {
        // Each item is looked up and written in its own transaction; items with no stored match
        // are skipped, and true is returned regardless.
        dto.products.forEach { item ->
            val existing = realm.query<ProductDb>("shoppingListId == $0 && id == $1", listId, item.id).find()
            if (existing.isNotEmpty()) {
                val current = existing.first()
                val newProduct = ProductDb().apply {
                    id = item.id
                    shoppingListId = listId
                    name = current.name
                    imageUrl = current.imageUrl
                    quantity = current.quantity
                    // Only position and category come from the request: position is narrowed with
                    // toInt and category is taken from departmentCode.
                    position = item.position.toInt()
                    category = item.departmentCode
                    checked = current.checked
                    isGeneric = current.isGeneric
                }
                realm.write {
                    upsertProductDb(newProduct, this)
                }
            }
        }
        return true
    }

    fun open(context: Context, dbName: String) {
        // The context is not used; Realm is opened with a configuration built from the schema and dbName.
        val config = RealmConfiguration.Builder(schema = setOf(ProductDb::class))
            .name(dbName)
            .build()
        realm = Realm.open(config)
    }

    companion object {
        private fun upsertProductFromDto(
            product: ProductDTO,
            listId: String,
            writeScope: MutableRealm
        ): ProductDb {
            // UpdatePolicy.ALL makes copyToRealm overwrite an existing object with the same
            // primary key instead of failing, so inserts here act as upserts.
            return writeScope.copyToRealm(ProductMapper.toProductDb(product, listId), UpdatePolicy.ALL)
        }

        // The object was read outside the transaction, so its live copy is the one deleted.
        private fun deleteProductDb(
            db: ProductDb?,
            writeScope: MutableRealm
        ) {
            // A null db, or one with no latest version in this transaction, leads to no deletion.
            db?.let { writeScope.findLatest(db)?.let { writeScope.delete(it) } }
        }

        private fun deleteByShoppingListId(listId: String, writeScope: MutableRealm) {
            // Deletes every product of the list in one call; a list with no products deletes
            // nothing.
            val results = writeScope.query<ProductDb>("shoppingListId == $0", listId).find()
            writeScope.delete(results)
        }

        private fun upsertProductDb(
            newProduct: ProductDb,
            writeScope: MutableRealm
        ): ProductDb {
            return writeScope.copyToRealm(newProduct, UpdatePolicy.ALL)
        }

        private fun upsertProductRecord(
            newProduct: ProductDb,
            writeScope: MutableRealm
        ): ProductDb {
            return writeScope.copyToRealm(newProduct, UpdatePolicy.ALL)
        }

        private fun upsertProductList(
            products: List<ProductDTO>,
            listId: String,
            writeScope: MutableRealm
        ) {
            ProductMapper.toProductDbList(products, listId)
                .forEach { writeScope.copyToRealm(it, UpdatePolicy.ALL) }
        }

        /**
         * Declared as a RealmProductRepository extension so it can reach the instance's realm
         * field while running inside the write scope.
         */
        private fun RealmProductRepository.applyProductUpdate(
            idShoppingList: String,
            productId: String,
            result: Ref.ObjectRef<ProductDb?>,
            product: UpdateProductDTO,
            writeScope: MutableRealm
        ) {
            val realm = this@applyProductUpdate.realm
            val results = realm.query<ProductDb>(
                "shoppingListId == $0 && id == $1",
                idShoppingList,
                productId
            ).find()
            // When no product matches, nothing is written and result keeps its null element.
            if (results.isNotEmpty()) {
                val db = results.first()
                val newProduct = ProductDb().apply {
                    id = db.id
                    shoppingListId = idShoppingList
                    // Title and image keep the stored value when the request leaves them null;
                    // quantity is always taken from the request.
                    name = product.title ?: db.name
                    imageUrl = product.image ?: db.imageUrl
                    quantity = product.quantity
                    // A null departmentCode sets the fixed code "GE" instead of keeping the stored
                    // category.
                    category = product.departmentCode ?: "GE"
                    position = db.position
                    checked = db.checked
                    isGeneric = db.isGeneric
                }
                writeScope.copyToRealm(newProduct, UpdatePolicy.ALL)
                // The unmanaged object built above, not the managed copy returned by copyToRealm,
                // is what updateProduct maps.
                result.element = newProduct
            }
        }
    }
}
