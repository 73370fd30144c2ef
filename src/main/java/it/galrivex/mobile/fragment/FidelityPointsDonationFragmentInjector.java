/*
 * HiltFidelityPointsDonationFragment calls this once, guarded by its injected15 flag.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link FidelityPointsDonationFragment}.
 */
public interface FidelityPointsDonationFragmentInjector {
    void inject(FidelityPointsDonationFragment fragment);
}
