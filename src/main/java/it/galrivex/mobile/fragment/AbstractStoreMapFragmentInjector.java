/*
 * Contract that HiltAbstractStoreMapFragment casts its component to before injecting the fragment.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link AbstractStoreMapFragment}.
 */
public interface AbstractStoreMapFragmentInjector {
    void inject(AbstractStoreMapFragment fragment);
}
