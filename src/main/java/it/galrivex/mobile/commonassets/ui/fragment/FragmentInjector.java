/*
 * Injection entry point that HiltFragmentBase casts its generated component to.
 */
package it.galrivex.mobile.commonassets.ui.fragment;

public interface FragmentInjector {
  void injectFragment2(DataBindingFragment fragment2);
}
