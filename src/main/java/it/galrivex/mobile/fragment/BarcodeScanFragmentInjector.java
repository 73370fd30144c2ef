/*
 * Component contract that HiltBarcodeScanFragment calls once per instance to inject it.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link BarcodeScanFragment}.
 */
public interface BarcodeScanFragmentInjector {
    void inject(BarcodeScanFragment fragment);
}
