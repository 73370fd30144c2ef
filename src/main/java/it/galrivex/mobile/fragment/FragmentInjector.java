package it.galrivex.mobile.fragment;

/**
 * Single-method contract that receives a BaseFragment to act on.
 */
public interface FragmentInjector {
    void injectFragment(BaseFragment fragment);
}
