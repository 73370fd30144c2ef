package app.scanner;

/**
 * Declares member injection for BelritraScannerFragment, one method per target type.
 */
public interface ShoppingListProductSortInjector {
    void inject(BelritraScannerFragment fragment);
}
