package app.scanner;

/**
 * Declares a single inject method whose target is a ZxingScannerFragment.
 */
public interface ShoppingListProductSortThirdInjector {
    void inject(ZxingScannerFragment fragment);
}
