/*
 * Hosts a payment page in a WebView and turns result marker URLs into app navigation. loadEntity
 * stores success and error target URLs from the entity properties. When the page later requests a
 * URL that contains the marker with result=success or result=failure, shouldOverrideUrl hides the
 * page, shows progress, flags the result and navigates to the matching stored URL. HTTP
 * authentication challenges are answered from the injected credential map by host.
 */
package it.galrivex.mobile.fragment.webview

import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.util.Pair
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.util.StringUtils
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory("paymentWebView")
class PaymentWebViewFragment : HiltWebFragmentBase() {
    private var successUrl: String? = null
    private var errorUrl: String? = null
    private var resultReceived = false

    override fun loadEntity(
        sourceLink: SirenLinkLike?,
        targetEntity: SirenEntity
    ) {
        super.loadEntity(sourceLink, targetEntity)
        val properties = targetEntity.properties
        val successUrl = properties["successUrl"]
        // A blank or missing value leaves any URL stored by an earlier load in place.
        if (!StringUtils.isBlank(successUrl)) {
            this.successUrl = successUrl
        }
        val errorUrl = properties["errorUrl"]
        if (!StringUtils.isBlank(errorUrl)) {
            this.errorUrl = errorUrl
        }
    }
    
    /**
     * Returns true only after a success or failure marker has been seen.
     */
    override fun canHandleBack(): Boolean = resultReceived

    override fun createWebViewClient(): WebViewClient {
        return PaymentHttpAuthWebViewClient(this, credentials.credentials)
    }

    class PaymentHttpAuthWebViewClient(context: WebViewFragment2, private val credentials: Map<String, Pair<String, String>>) : FragmentWebViewClient(context) {
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String, realm: String?) {
            for ((key, value) in credentials) {
                // The first entry in map iteration order whose host matches wins; if none matches,
                // the challenge is cancelled.
                if (matchesHost(host, key)) {
                    handler.proceed(value.first, value.second)
                    return
                }
            }
            handler.cancel()
        }

        /**
         * Matches the host itself or any subdomain: the key pay.example.com accepts
         * pay.example.com and a.pay.example.com but not xpay.example.com.
         */
        private fun matchesHost(host: String, key: String): Boolean =
            host.equals(key, ignoreCase = true) || host.endsWith(".$key", ignoreCase = true)
    }

    override fun shouldOverrideUrl(
        url: String
    ): Boolean {
        if(url.contains(OPEN_SIREN_LINK + "?result=success")) {
            webView.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            markResultReceived()
            successUrl?.let { navigateToSirenLink(it) }
        } else if( url.contains(OPEN_SIREN_LINK + "?result=failure")) {
            webView.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            markResultReceived()
            errorUrl?.let { navigateToSirenLink(it) }
        }

        // Even for marker URLs, the decision on interception still comes from the base class.
        return super.shouldOverrideUrl(url)
    }

    private fun markResultReceived() {
        resultReceived = true
    }

    private fun navigateToSirenLink(
        href: String
    )  {
        // The link carries the BYPASS_CACHE class and the request uses the matching cache policy,
        // so the target is fetched fresh; the tag ties the request to the foreground navigation.
        val build = SirenLink.Builder.newBuilder()
            .href(href)
            .addClassType("BYPASS_CACHE")
            .build()

        val request = SimpleNavigationRequest.Builder
            .create()
            .setNode(build)
            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
            .setTag(dataBindingContext.context.foregroundNavigationTag)
            .build()

        dataBindingContext.context.sirenNavigator.navigate(request)
    }


    companion object {
        private const val OPEN_SIREN_LINK = "galrivexOpenSirenLink"
    }
}
