/*
 * Supplies the fully qualified class name of the product-list view model as a fixed string.
 */
package app.scanner;

public abstract class ShoppingListProductListClassName {
    public static String className() {
        String name = "it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListShoppingListViewModel";
        return name;
    }
}
