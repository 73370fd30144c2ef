/*
 * Contract that HiltBaseFragmentTwo calls once with its ProgressSpinnerDialogFragment.
 */
package it.galrivex.mobile.fragment;

public interface NavigationRegistry {
    void registerNavigation(ProgressSpinnerDialogFragment navigation);
}
