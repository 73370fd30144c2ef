package app.scanner;

/**
 * Declares a single inject method whose target is a ProductSortFragment.
 */
public interface ShoppingListBottomSheetInjector {
    void inject(ProductSortFragment fragment);
}
