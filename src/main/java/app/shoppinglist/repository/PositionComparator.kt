/*
 * Orders products by ascending position value, for sorting product lists.
 */
package app.shoppinglist.repository

import it.galrivex.mobile.shoppinglist.model.ProductDTO

class PositionComparator : Comparator<ProductDTO> {
    override fun compare(
        a: ProductDTO,
        b: ProductDTO,
    ): Int = compareValues(a.position, b.position)

}
