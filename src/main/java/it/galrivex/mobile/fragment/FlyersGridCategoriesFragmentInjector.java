/*
 * Called from HiltFlyersGridCategoriesFragment on first attach with the fragment instance.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link FlyersGridCategoriesFragment}.
 */
public interface FlyersGridCategoriesFragmentInjector {
    void inject(FlyersGridCategoriesFragment fragment);
}
