package it.galrivex.mobile.fragment.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.util.Pair
import app.siren.SettingsStore
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject
import logging.Logger2
import app.res.CredentialsStore

@Navigation.Factories(
    Navigation.Factory("webview"),
    Navigation.Factory("webviewWithHtml"),
    Navigation.Factory("webviewForche"),
    Navigation.Factory("srWebView"),
    Navigation.Factory(
        value = ["selfRefreshingWebview"],
        strategy = "BYPASS_CACHE"
    )
)

open class WebViewFragment : HiltWebViewFragmentBase() {
    /**
     * Supplies the request headers used by loadUrlWithHeaders.
     */
    @Inject
    internal lateinit var headersManager: SettingsStore
    @Inject
    internal lateinit var credentials: CredentialsStore
    @Inject
    internal lateinit var appBuildConfig: AppBuildConfig

    /**
     * Set by loadEntity from the backToAppUrl property; while it is null, the login URL gets no
     * special handling.
     */
    private var backToAppUrl: String? = null
    private val loginUrl: String = "galrivex://login"

    /**
     * The event argument is not used: any link event reloads the current entity's URL, and nothing
     * happens when there is no entity.
     */
    override fun openLink(event: String?) {
        dataBindingContext?.entity?.let { entity ->
            loadEntityUrl(entity)
        }
    }


    override fun createWebViewClient(): WebViewClient = CredentialWebViewClient(this, credentials.credentials)

    override fun loadUrlWithHeaders(webViewHref: String?, headers: Map<String?, String?>?) {

        // The settings store's headers are sent in place of the headers argument.
        val headers = headersManager.all
        // Headers are written to the log only in debug builds, one "key: value" line each.
        if(!headers.isNullOrEmpty() && appBuildConfig.isDebug) {
            val log = StringBuilder()
            log.append("Opening ")
            log.append(webViewHref)
            log.append(" with headers: \n")
            for ((key, value) in headers) {
                log.append(key).append(": ").append(value).append("\n")
            }
            Logger2.log(log.toString())
        }

        // The store's map is cast, unchecked, to the String-to-String map that the base method
        // expects.
        @Suppress("UNCHECKED_CAST")
        super.loadUrlWithHeaders(webViewHref, headers as Map<String, String>?)
    }

    override fun shouldOverrideUrl(
        url: String
    ): Boolean {
        backToAppUrl?.let {
            if ( url == loginUrl ) {
                val sirenLink = SirenLink.Builder.newBuilder()
                    .href(it)
                    .build()

                val request = SimpleNavigationRequest.Builder
                    .create()
                    .setNode(sirenLink)
                    .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                    .setTag(hostActivity?.foregroundNavigationTag)
                    .build()

                // Navigation goes through the host activity, so nothing is navigated when none is
                // attached; the base result is returned either way.
                hostActivity?.sirenNavigator?.navigate(request)
            }
        }

        return super.shouldOverrideUrl(url)
    }

    class CredentialWebViewClient(
        webViewFragment: WebViewFragment2,
        private val credentials: Map<String, Pair<String, String>>?,
    ) : FragmentWebViewClient(webViewFragment) {
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String, realm: String?) {
            // A null map cancels the challenge, just as a map with no matching host does.
            credentials?.let {
                for ((key, value) in it) {
                    if (matchesHost(host, key)) {
                        handler.proceed(value.first, value.second)
                        return
                    }
                }
            }
            handler.cancel()
        }

        /**
         * Accepts the exact host or any subdomain of key, ignoring case.
         */
        private fun matchesHost(host: String, key: String): Boolean =
            host.equals(key, ignoreCase = true) || host.endsWith(".$key", ignoreCase = true)

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // External URLs are consumed here, so they never reach the base class's forwarding to
            // the fragment.
            return if (!openExternalLink(view.context, request.url.toString())) {
                super.shouldOverrideUrlLoading(view, request)
            } else {
                true
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean  {
            return if (!openExternalLink(view.context, url)) {
                super.shouldOverrideUrlLoading(view, url)
            } else {
                true
            }
        }

        private fun openExternalLink(
            context: Context,
            url: String
        ): Boolean {
            if (url.endsWith("pdf") || url.contains("openlink://")) {
                var externalUrl = if (url.contains("openlink://")) {
                    url.replace("openlink://?url=", "")
                } else {
                    url
                }
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)))
                } catch (e: ActivityNotFoundException) {
                    Logger2.log("No activity found to open $externalUrl")
                }
                // Returns true even when no app could open the URL, so the WebView never loads
                // such a URL itself.
                return true
            }
            return false
        }
    }

    /**
     * Reports no entity as the same as the current one, whatever it is.
     */
    override fun isSameEntity(entity: SirenNode?): Boolean {
        return false
    }

    override fun loadEntity(
        sourceLink: SirenLinkLike?,
        targetEntity: SirenEntity
    ) {
        super.loadEntity(sourceLink, targetEntity)
        val properties = targetEntity.properties
        // Because containsKey is used, a present property replaces the stored URL even when its
        // value is null, while an absent one keeps the previous value.
        if (properties.containsKey("backToAppUrl")) {
            backToAppUrl = properties["backToAppUrl"]
        }
    }
}
