/*
 * Called once by HiltWebFragmentBase to inject a PaymentWebViewFragment instance.
 */
package it.galrivex.mobile.fragment.webview;

public interface WebFragmentInjector {
  void injectWebFragment(PaymentWebViewFragment webFragment);
}
