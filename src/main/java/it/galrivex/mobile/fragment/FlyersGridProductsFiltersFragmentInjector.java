/*
 * Target of HiltFlyersGridProductsFiltersFragment's one-time injection call on attach.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link FlyersGridProductsFiltersFragment}.
 */
public interface FlyersGridProductsFiltersFragmentInjector {
    void inject(FlyersGridProductsFiltersFragment fragment);
}
