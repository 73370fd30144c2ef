/*
 * Declares one inject method that receives a FlyersGridProductsFragment to fill its members.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link FlyersGridProductsFragment}.
 */
public interface FlyersGridProductsFragmentInjector {
    void inject(FlyersGridProductsFragment fragment);
}
