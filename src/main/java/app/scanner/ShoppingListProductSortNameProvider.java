/*
 * Provider of the product-sort view model class name, checked non-null; resolveClassName returns
 * the same value without needing an instance.
 */
package app.scanner;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShoppingListProductSortNameProvider implements Provider<String> {
  @Override
  public String get() {
    return Preconditions.checkNotNull(ShoppingListProductSortClassName.className());
  }

  public static String resolveClassName() {
    return Preconditions.checkNotNull(ShoppingListProductSortClassName.className());
  }
}
