package app.scanner;

/**
 * Declares a single inject method whose target is a BarcodeFormats instance.
 */
public interface ShoppingListProductSortSecondInjector {
    void inject(BarcodeFormats barcodeFormats);
}
