/*
 * Called once by HiltFragmentBase to inject a WebViewFragment2 instance's fields.
 */
package it.galrivex.mobile.fragment.webview;

public interface WebViewFragmentInjector {
  void injectWebViewFragment(WebViewFragment2 webviewFragment);
}
