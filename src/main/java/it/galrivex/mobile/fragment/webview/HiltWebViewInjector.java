/*
 * Called once by HiltWebViewFragmentBase to inject a WebViewFragment instance.
 */
package it.galrivex.mobile.fragment.webview;

public interface HiltWebViewInjector {
  void injectFragment(WebViewFragment fragment);
}
