/*
 * Forwards WebView navigation callbacks to a WebViewFragment2, whose shouldOverrideUrl decides
 * whether a URL is intercepted. Subclasses extend it with authentication or external-link handling
 * and keep this forwarding.
 */
package it.galrivex.mobile.fragment.webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient that hands every loaded or requested URL to the hosting fragment.
 */
open class FragmentWebViewClient(private val fragment: WebViewFragment2) : WebViewClient() {

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
        // The result is ignored here, because a subresource load cannot be cancelled; the call
        // only lets the fragment react to the URL.
        fragment.shouldOverrideUrl(url)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean  {
        return fragment.shouldOverrideUrl(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Passes the newer error callback on to the older four-argument one, so a subclass that
        // overrides only that one still sees both kinds of error.
        onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return fragment.shouldOverrideUrl(request.url.toString())
    }
}
