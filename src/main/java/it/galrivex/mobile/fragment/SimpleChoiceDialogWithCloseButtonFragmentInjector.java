/*
 * Declares inject for SimpleChoiceDialogWithCloseButtonFragment, the only member of this
 * interface.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link SimpleChoiceDialogWithCloseButtonFragment}.
 */
public interface SimpleChoiceDialogWithCloseButtonFragmentInjector {
    void inject(SimpleChoiceDialogWithCloseButtonFragment fragment);
}
