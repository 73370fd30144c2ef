/*
 * Declares one method that injects members into an OnboardingFragment instance.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link OnboardingFragment}.
 */
public interface OnboardingFragmentInjector {
    void inject(OnboardingFragment fragment);
}
