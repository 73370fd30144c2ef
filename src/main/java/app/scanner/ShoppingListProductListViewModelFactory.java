/*
 * Builds a ShoppingListProductListShoppingListViewModel from ten providers. get() pulls five
 * values and passes them to the constructor through newInstance, then pulls the other five and
 * sets each one through ViewModelMembersInjector. Every call to get() creates a new view model and
 * calls get() once on each provider. Whether dependencies are shared between view models therefore
 * depends on how those providers are scoped.
 */
package app.scanner;

import shoppinglist.viewmodel.ViewModelMembersInjector;

import app.shoppinglist.CopiesDictionary;

import app.products.data.OfflineSyncManager;

import android.content.Context;

import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListShoppingListViewModel;

import javax.inject.Provider;

import app.res.SecurePreferences;
import app.shoppinglist.CategoryDictionary;
import app.shoppinglist.repository.ShoppingListRepository;
import app.navigation.NavigatorContract;
import app.network.state.ConnectivityMonitor;

public final class ShoppingListProductListViewModelFactory implements Provider<ShoppingListProductListShoppingListViewModel> {
  public final Provider<Context> contextProvider;

  /**
   * Supplies the SecurePreferences passed as the second constructor argument.
   */
  public final Provider<SecurePreferences> repositoryProvider;

  public final Provider<CategoryDictionary> useCaseProvider;

  /**
   * Feeds the constructor, while sessionProviderSecond feeds member injection; with an unscoped
   * binding the view model can receive two different CopiesDictionary instances.
   */
  public final Provider<CopiesDictionary> sessionProvider;

  /**
   * Constructor's ConnectivityMonitor; cacheProvider supplies the one set later by member
   * injection.
   */
  public final Provider<ConnectivityMonitor> preferencesProvider;

  public final Provider<ShoppingListRepository> dataSourceProvider;

  public final Provider<CopiesDictionary> sessionProviderSecond;

  public final Provider<NavigatorContract> eventBusProvider;

  public final Provider<OfflineSyncManager> analyticsProvider;

  public final Provider<ConnectivityMonitor> cacheProvider;

  public ShoppingListProductListViewModelFactory(Provider<Context> contextProvider,
      Provider<SecurePreferences> repositoryProvider, Provider<CategoryDictionary> useCaseProvider,
      Provider<CopiesDictionary> sessionProvider,
      Provider<ConnectivityMonitor> preferencesProvider,
      Provider<ShoppingListRepository> dataSourceProvider,
      Provider<CopiesDictionary> sessionProviderSecond,
      Provider<NavigatorContract> eventBusProvider,
      Provider<OfflineSyncManager> analyticsProvider,
      Provider<ConnectivityMonitor> cacheProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.sessionProviderSecond = sessionProviderSecond;
    this.eventBusProvider = eventBusProvider;
    this.analyticsProvider = analyticsProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ShoppingListProductListShoppingListViewModel get() {
    // Provider calls follow the constructor's argument order: context, preferences, categories,
    // copies, connectivity.
    ShoppingListProductListShoppingListViewModel instance = newInstance(contextProvider.get(), repositoryProvider.get(), useCaseProvider.get(), sessionProvider.get(), preferencesProvider.get());
    // Member injection runs after construction, so the constructor cannot use any of these five
    // values.
    ViewModelMembersInjector.injectShoppingListRepository(instance, dataSourceProvider.get());
    ViewModelMembersInjector.injectCopiesDictionary(instance, sessionProviderSecond.get());
    ViewModelMembersInjector.injectNavigator(instance, eventBusProvider.get());
    ViewModelMembersInjector.injectOfflineSyncManager(instance, analyticsProvider.get());
    ViewModelMembersInjector.injectConnectivityMonitor(instance, cacheProvider.get());
    return instance;
  }

  /**
   * Static, so callers that already hold the values can build the view model without providers; no
   * member injection happens here.
   */
  public static ShoppingListProductListShoppingListViewModel newInstance(Context context,
      SecurePreferences securePreferences, CategoryDictionary categoryDictionary,
      CopiesDictionary copiesDictionary, ConnectivityMonitor connectivityMonitor) {
    return new ShoppingListProductListShoppingListViewModel(context, securePreferences, categoryDictionary, copiesDictionary, connectivityMonitor);
  }
}
