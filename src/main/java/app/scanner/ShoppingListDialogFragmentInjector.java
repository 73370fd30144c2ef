package app.scanner;

/**
 * Component type the bottom-sheet base casts to in order to inject AuthManager fragments.
 */
public interface ShoppingListDialogFragmentInjector {
    void inject(AuthManager authManager);
}
