/*
 * Single-method injection contract that takes the FindStoreFilterFragment whose members are
 * filled.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link FindStoreFilterFragment}.
 */
public interface FindStoreFilterFragmentInjector {
    void inject(FindStoreFilterFragment fragment);
}
