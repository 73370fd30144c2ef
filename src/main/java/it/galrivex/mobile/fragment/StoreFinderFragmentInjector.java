/*
 * HiltStoreFinderFragment casts its component to this type and calls inject once.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link StoreFinderFragment}.
 */
public interface StoreFinderFragmentInjector {
    void inject(StoreFinderFragment fragment);
}
