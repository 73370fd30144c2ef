/*
 * Contract that HiltBaseFragmentEleven calls once with its VirtualReceiptListFragment.
 */
package it.galrivex.mobile.fragment;

public interface ValueListenerRegistry {
    void registerListener(VirtualReceiptListFragment listener);
}
