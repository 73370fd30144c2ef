/*
 * Contract that HiltBaseFragmentSix calls once with its ShoppingMasterListFragment.
 */
package it.galrivex.mobile.fragment;

public interface ListenerRegistry {
    void registerHandler(ShoppingMasterListFragment handler);
}
