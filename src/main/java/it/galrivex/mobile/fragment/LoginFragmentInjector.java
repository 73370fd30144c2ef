package it.galrivex.mobile.fragment;

/**
 * Injects {@link LoginFragment}.
 */
public interface LoginFragmentInjector {
    /**
     * Receives the login fragment whose injected members are set.
     */
    void inject(LoginFragment fragment);
}
