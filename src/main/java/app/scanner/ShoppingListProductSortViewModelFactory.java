/*
 * Builds a ShoppingListProductSortShoppingListViewModel from nine providers. get() pulls four
 * values for the constructor through newInstance, then pulls five more and sets each one through
 * ViewModelMembersInjector. Unlike the product-list factory, the constructor takes no
 * ConnectivityMonitor, so the only one comes through member injection. Every call creates a new
 * view model and calls get() once on each provider.
 */
package app.scanner;

import shoppinglist.viewmodel.ViewModelMembersInjector;

import app.shoppinglist.CopiesDictionary;

import app.products.data.OfflineSyncManager;

import android.content.Context;

import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductSortShoppingListViewModel;

import javax.inject.Provider;

import app.res.SecurePreferences;
import app.shoppinglist.CategoryDictionary;
import app.shoppinglist.repository.ShoppingListRepository;
import app.navigation.NavigatorContract;
import app.network.state.ConnectivityMonitor;

public final class ShoppingListProductSortViewModelFactory implements Provider<ShoppingListProductSortShoppingListViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<SecurePreferences> repositoryProvider;

  public final Provider<CategoryDictionary> useCaseProvider;

  public final Provider<CopiesDictionary> sessionProvider;

  /**
   * Supplies the ShoppingListRepository used for member injection, not preferences.
   */
  public final Provider<ShoppingListRepository> preferencesProvider;

  /**
   * A second CopiesDictionary source used for member injection; the constructor's comes from
   * sessionProvider, so an unscoped binding yields two instances.
   */
  public final Provider<CopiesDictionary> sessionProviderSecond;

  public final Provider<NavigatorContract> dataSourceProvider;

  public final Provider<OfflineSyncManager> eventBusProvider;

  public final Provider<ConnectivityMonitor> analyticsProvider;

  public ShoppingListProductSortViewModelFactory(Provider<Context> contextProvider,
      Provider<SecurePreferences> repositoryProvider, Provider<CategoryDictionary> useCaseProvider,
      Provider<CopiesDictionary> sessionProvider, Provider<ShoppingListRepository> preferencesProvider,
      Provider<CopiesDictionary> sessionProviderSecond,
      Provider<NavigatorContract> dataSourceProvider,
      Provider<OfflineSyncManager> eventBusProvider,
      Provider<ConnectivityMonitor> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProviderSecond = sessionProviderSecond;
    this.dataSourceProvider = dataSourceProvider;
    this.eventBusProvider = eventBusProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ShoppingListProductSortShoppingListViewModel get() {
    // Constructor arguments are pulled in order: context, preferences, categories, copies.
    ShoppingListProductSortShoppingListViewModel instance = newInstance(contextProvider.get(), repositoryProvider.get(), useCaseProvider.get(), sessionProvider.get());
    // Runs only after construction, so the constructor cannot use these injected members.
    ViewModelMembersInjector.injectShoppingListRepository(instance, preferencesProvider.get());
    ViewModelMembersInjector.injectCopiesDictionary(instance, sessionProviderSecond.get());
    ViewModelMembersInjector.injectNavigator(instance, dataSourceProvider.get());
    ViewModelMembersInjector.injectOfflineSyncManager(instance, eventBusProvider.get());
    ViewModelMembersInjector.injectConnectivityMonitor(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Static builder for callers that already hold the four values; it skips member injection.
   */
  public static ShoppingListProductSortShoppingListViewModel newInstance(Context context,
      SecurePreferences securePreferences, CategoryDictionary categoryDictionary,
      CopiesDictionary copiesDictionary) {
    return new ShoppingListProductSortShoppingListViewModel(context, securePreferences, categoryDictionary, copiesDictionary);
  }
}
