package it.galrivex.mobile.fragment;

/**
 * Single-method contract that receives a ToolbarFragment (or a BaseFragment, one of them) to act on.
 */
public interface FragmentInjector {
    void injectFragment(ToolbarFragment fragment);
}
