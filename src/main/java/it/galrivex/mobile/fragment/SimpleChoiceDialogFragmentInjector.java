/*
 * Injection contract with one method that takes the SimpleChoiceDialogFragment instance.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link SimpleChoiceDialogFragment}.
 */
public interface SimpleChoiceDialogFragmentInjector {
    void inject(SimpleChoiceDialogFragment fragment);
}
