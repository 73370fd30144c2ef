/*
 * One-method contract for injecting dependencies into a SplashFragment instance.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link SplashFragment}.
 */
public interface SplashFragmentInjector {
    void inject(SplashFragment fragment);
}
