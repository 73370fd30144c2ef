/*
 * Writes each injected dependency straight into its field on a ShoppingListViewModel, one static
 * method per field. A field stays unset until its method is called, and the private constructor
 * means the class is never instantiated.
 */
package shoppinglist.viewmodel;

import app.navigation.NavigatorContract;
import app.network.state.ConnectivityMonitor;
import app.products.data.OfflineSyncManager;
import app.shoppinglist.CopiesDictionary;
import app.shoppinglist.repository.ShoppingListRepository;

/**
 * Sets the members of a shopping-list view model that ShoppingListViewModel marks with @Inject, after its
 * constructor has run, as the view-model factories call it.
 */
public final class ViewModelMembersInjector {
  private ViewModelMembersInjector() {
  }

  /**
   * Each method is a plain field assignment with no checks. Calling it again replaces the earlier
   * value, and a null argument is stored as null.
   */
  public static void injectShoppingListRepository(ShoppingListViewModel instance, ShoppingListRepository repository) {
    instance.repository = repository;
  }

  public static void injectCopiesDictionary(ShoppingListViewModel instance, CopiesDictionary shoppingListDictionary) {
    instance.shoppingListDictionary = shoppingListDictionary;
  }

  public static void injectNavigator(ShoppingListViewModel instance, NavigatorContract sirenNavigator) {
    instance.sirenNavigator = sirenNavigator;
  }

  public static void injectOfflineSyncManager(ShoppingListViewModel instance, OfflineSyncManager offlineSyncManager) {
    instance.offlineSyncManager = offlineSyncManager;
  }

  /**
   * The ConnectivityMonitor is stored in the field named networkListener.
   */
  public static void injectConnectivityMonitor(ShoppingListViewModel instance, ConnectivityMonitor networkListener) {
    instance.networkListener = networkListener;
  }
}
